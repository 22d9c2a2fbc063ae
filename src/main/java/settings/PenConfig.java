package settings;

/**
 * The reader settings saved as JSON in the pen settings file: background mode (width), height,
 * signature scale, read style (color), opacity, page mode (smoothing), the locked orientation
 * (enabled, type) and the tab the outline panel opens on (state). A missing file gives these
 * defaults.
 */
public class PenConfig {

    private int width = 1;
    private int height;
    private float scale = 1f;
    private int color;
    private int opacity = 255;
    private int smoothing = -1;
    private boolean enabled;
    private int type = -1;
    private int state;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
