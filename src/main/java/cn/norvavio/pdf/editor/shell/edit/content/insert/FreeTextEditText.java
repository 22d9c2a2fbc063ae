/*
 * Edit text whose keyboard input connection refuses any committed text containing a character that
 * CharValidator rejects.
 */
package cn.norvavio.pdf.editor.shell.edit.content.insert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import app.log.CharValidator;

public final class FreeTextEditText extends AppCompatEditText {

    private static class CharFilterInputConnection extends InputConnectionWrapper implements InputConnection {

        public CharFilterInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            for (int i = 0, N = text.length(); i < N; i++) {
                char ch = text.charAt(i);
                if (!CharValidator.isAllowedChar(ch)) {
                    return false;
                }
            }
            return super.commitText(text, newCursorPosition);
        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Wraps the default connection with mutable set to false, so the wrapped target cannot be
        // swapped later through setTarget.
        return new CharFilterInputConnection(ic, false);
    }

    public FreeTextEditText(Context context) {
        super(context);
    }

    public FreeTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeTextEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
