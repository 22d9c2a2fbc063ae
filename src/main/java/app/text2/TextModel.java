/*
 * Holds a piece of text and a required color string as an immutable value created through its
 * Builder, with equality and hashing over both fields.
 */
package app.text2;

import android.text.TextUtils;

public class TextModel {
    private final String color;
    private final String text;

    public static TextModel.Builder builder() {
        return new TextModel.Builder();
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TextModel)) {
            return false;
        } else {
            TextModel otherModel = (TextModel) o;
            // Unequal hashes rule out equality early; equal hashes still fall through to comparing
            // text and then color.
            if (this.hashCode() != otherModel.hashCode()) {
                return false;
            } else if (this.text == null && ((TextModel) o).text != null || this.text != null && !this.text.equals(otherModel.text)) {
                return false;
            } else {
                // color is never null here, because build() rejects a null or empty color.
                return this.color.equals(otherModel.color);
            }
        }
    }

    @Override
    public int hashCode() {
        // A null text contributes nothing, leaving just the color's hash.
        return this.text != null ? this.text.hashCode() + this.color.hashCode() : this.color.hashCode();
    }

    private TextModel(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public static class Builder {
        private String color;
        private String text;

        public TextModel build() {
            // TextUtils.isEmpty is true for both null and zero length, so neither passes as a
            // color. Text may stay null.
            if (TextUtils.isEmpty(this.color)) {
                throw new IllegalArgumentException("Text model must have a color");
            } else {
                return new TextModel(this.text, this.color);
            }
        }

        public TextModel.Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public TextModel.Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}
