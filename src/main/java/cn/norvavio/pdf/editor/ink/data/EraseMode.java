package cn.norvavio.pdf.editor.ink.data;

/**
 * Eraser granularity: remove whole strokes, or work point by point.
 */
public enum EraseMode
{
    /**
     *  By stroke.
     */
    ERASE_BY_STROKE,
    /**
     *  By point.
     */
    ERASE_BY_POINT
}
