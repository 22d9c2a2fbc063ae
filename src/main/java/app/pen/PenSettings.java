/*
 * Abstract pen settings whose create factory always returns a CachedPenSettings. resetIfNeeded
 * tests forceReset first, so needsReset is called only when a reset is forced, and reset follows
 * only when needsReset also returns true. Subclasses supply the stored values and a background
 * mode, from which the night or light reader theme is derived.
 */
package app.pen;

import app.readmode.ReadMode;
import cn.norvavio.pdf.viewer.R;

public abstract class PenSettings {

    public static PenSettings create() {
        return new CachedPenSettings();
    }

    public void resetIfNeeded(boolean forceReset) {
        if (forceReset && this.needsReset()) {
            this.reset();
        }
    }

    protected abstract void reset();

    public abstract ReadMode getBackground();

    /** The reader theme that the background mode calls for: night or light. */
    public int getThemeStyle() {
        return getBackground().isNightMode() ? R.style.readerNight : R.style.readerLight;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract float getScale();

    public abstract int getColor();

    public abstract int getOpacity();

    public abstract int getSmoothing();

    public abstract boolean isEnabled();

    public abstract int getType();

    protected abstract boolean needsReset();

    public abstract void setWidth(int width);

    public abstract void setScale(float scale);

    public abstract void setType(int type);

    public abstract int getState();

    public abstract void setState(int state);


}
