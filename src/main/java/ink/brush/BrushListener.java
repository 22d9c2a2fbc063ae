package ink.brush;

/** Told when a brush's color, size or shape changes. */
public interface BrushListener {
    void onBrushChanged(Brush brush);
}
