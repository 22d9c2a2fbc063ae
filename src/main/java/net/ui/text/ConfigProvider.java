package net.ui.text;

import android.text.TextUtils;

public interface ConfigProvider {

    interface TextProvider {
        String getText();
    }

    String resolveText(TextProvider callback);

    /**
     * Returns the provider's text, or the default text when the provider is missing or gives an empty text.
     */
    abstract class FallbackTextResolver implements ConfigProvider {

        @Override
        public String resolveText(TextProvider callback) {
            if (callback != null) {
                final String text = callback.getText();
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }

            return getDefaultText();
        }

        public abstract String getDefaultText();
    }
}
