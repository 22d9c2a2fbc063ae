package cn.norvavio.moffice.pdf.core;

/**
 * Where a touch falls on a selected box: nowhere, inside it, or on one of its eight handles.
 */
public enum HitRegion {
    None,
    Region,
    LeftTop,
    Left,
    LeftBottom,
    Top,
    Bottom,
    RightTop,
    Right,
    RightBottom
}
