package xx;

import ink.brush.Brush;

/**
 * Picks the painter for a brush: pressure brushes vary their width along the stroke and are drawn
 * in segments, the others as one path.
 */
public final class StrokeFactory {

    private StrokeFactory() {
    }

    public static boolean usesSegments(Brush brush) {
        return brush != null && brush.hasMaxFChannel();
    }

    public static StrokePainter createPainter(Brush brush) {
        return usesSegments(brush) ? new SegmentStrokePainter() : new StrokePainter();
    }
}
