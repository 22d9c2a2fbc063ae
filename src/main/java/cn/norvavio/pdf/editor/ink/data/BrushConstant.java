/*
 * String keys for brush settings: width, height, tip shape, color, curve fitting, transparency and
 * raster operation, kept as constants so every lookup uses the same spelling.
 */
package cn.norvavio.pdf.editor.ink.data;

public class BrushConstant {

    public static final String NAME_WIDTH = "width" ;
    public static final String NAME_HEIGHT = "height" ;
    public static final String NAME_TIP = "tip" ;      /* 笔尖形状 */
    public static final String NAME_COLOR = "color" ;
    public static final String NAME_FITTOCURVE = "fitToCurve" ;
    public static final String NAME_TRANSPARENCY = "transparency" ; /* 透明度 */
    public static final String NAME_RASTEROP = "rasterOp" ;    /* 与照片混色模式 */
}
