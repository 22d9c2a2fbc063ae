package app.readmode;

/**
 * Style of the reflowed text, built from the value that the reader's settings store for it.
 */
public final class ReadStyle {

    private final float thickness;

    private ReadStyle(Builder builder) {
        this.thickness = builder.value;
    }

    public float getThickness() {
        return thickness;
    }

    public static final class Builder {
        private final int value;

        public Builder(int value) {
            this.value = value;
        }

        public ReadStyle build() {
            return new ReadStyle(this);
        }
    }
}
