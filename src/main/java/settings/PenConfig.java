package settings;

/**
 * The reader's pen settings as stored in the pen settings file (read and written with Gson).
 */
public class PenConfig {
    private int width;
    private int height;
    private float scale;
    private int color;
    private int opacity;
    private int smoothing;
    private boolean enabled;
    private int type;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getSmoothing() {
        return smoothing;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
