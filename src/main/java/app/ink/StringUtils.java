package app.ink;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the ink undo history: every stroke on screen after an edit, with the kind of edit
 * (type) and the eraser's result status that made it.
 */
public class StringUtils {

    private final List<InkStroke> strokes = new ArrayList<>();
    private int type;
    private int status;

    public List<InkStroke> getStrokes() {
        return strokes;
    }

    public void addStroke(InkStroke stroke) {
        strokes.add(stroke);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Copies each stroke, so that erasing in this entry leaves the other entry as it was. */
    public void copyFrom(StringUtils other) {
        strokes.clear();
        for (InkStroke stroke : other.strokes) {
            InkStroke copy = new InkStroke();
            copy.copyFrom(stroke);
            strokes.add(copy);
        }
        type = other.type;
        status = other.status;
    }
}
