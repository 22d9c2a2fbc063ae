/*
 * Two erase modes that a Brush stores and writes out as its InkML eraseMethod value.
 */
package ink.brush;

public enum EraseMode {
    ERASE_BY_STROKE, ERASE_BY_POINT
}
