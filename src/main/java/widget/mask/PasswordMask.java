/*
 * Password transformation that shows every character as a filled circle while keeping the source's
 * length, so cursor positions still match the typed text.
 */
package widget.mask;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMask extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedText(source);
    }

    private class MaskedText implements CharSequence {
        private CharSequence source;

        public MaskedText(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            // The index is ignored: every position maps to U+25CF.
            return '\u25CF';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Returns circles for the given range of the source.
            return new MaskedText(source.subSequence(start, end));
        }
    }
}
