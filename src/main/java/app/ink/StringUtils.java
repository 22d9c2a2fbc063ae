package app.ink;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the ink mode's undo history: the strokes on screen after a change, and the kind of
 * change (1 a drawn stroke, 2 a removed stroke, 3 a partial erase).
 */
public class StringUtils {

    private final List<InkStroke> strokes = new ArrayList<>();
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.type = status;
    }

    public void addStroke(InkStroke stroke) {
        strokes.add(stroke);
    }

    /** The live list: erasing edits it in place. */
    public List<InkStroke> getStrokes() {
        return strokes;
    }

    /** Takes other's kind and its strokes in a list of its own, so later edits stay apart. */
    public void copyFrom(StringUtils other) {
        type = other.type;
        strokes.clear();
        strokes.addAll(other.strokes);
    }
}
