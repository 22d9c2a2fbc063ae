package style;

import app.context.ClipboardStub;

/** Text sizes, in pixels, of what the reader draws over its pages. */
public final class TextSizes {
    /** The reflow status line beside the battery: 12 sp. */
    public static final float statusTextSize = 12 * ClipboardStub.getInstance().scaledDensity + 0.5f;

    private TextSizes() {
    }
}
