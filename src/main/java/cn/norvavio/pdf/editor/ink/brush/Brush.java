/*
 * Describes how a stroke is painted: colour, alpha, tip shape and size, raster operation, eraser
 * mode, and an optional pressure ceiling for the F channel. fromInkML fills a brush from InkML
 * brush properties, and toInkML writes a subset of them back. clone copies every field except the
 * listener list. Shape changes are pushed to registered BrushListener objects; no other setter
 * notifies them.
 */
package cn.norvavio.pdf.editor.ink.brush;

import android.graphics.Color;

import cn.norvavio.pdf.editor.ink.IBrush;
import cn.norvavio.pdf.editor.ink.data.EraseMode;

import java.io.Serializable;
import java.util.LinkedList;

public class Brush implements Cloneable, Serializable {
    public static final int DEFAULT_F_MAX = 1023;
    public static final float HIGH_LIHGT_TRANSPARENCY = 0.666667f;
    private static final int DEFAULT_COLOR = -16777216;
    private static final long serialVersionUID = -6134459251745274014L;
    private static final float DEFAULT_WIDTH = 3.0f;
    private static final int DEFAULT_TRANSPARENCY = 255;
    private static final Shape DEFAULT_SHAPE = Shape.ellipse;
    private EraseMode _eraseMode;
    private int _color;
    private boolean _eraser;
    private boolean _fitToCurve;
    private boolean _ignorePressure;
    private RasterOp _rasterOp;
    private boolean _antiAliased;
    private int transparency;
    private LinkedList<BrushListener> _listeners;
    private Shape _tipShape;
    private float _height;
    private float _width;
    private float _maxFChannel;

    /**
     * maxFChannel starts at 0, meaning no pressure. The erase mode stays null and no listener list
     * exists yet, so the setShape call here notifies nobody.
     */
    public Brush() {
        setShape(DEFAULT_SHAPE);
        setColor(DEFAULT_COLOR);
        setWidth(DEFAULT_WIDTH);
        setHeight(DEFAULT_WIDTH);
        setEraser(false);
        setAntiAliased(true);
        setRasterOp(RasterOp.copyPen);
        setTransparency(DEFAULT_TRANSPARENCY);
        setMaxFChannel(false);
        this._listeners = null;
    }

    /**
     * Reads properties in a fixed order. Any parse failure is swallowed, and the brush keeps
     * whatever was set before the failing property plus the defaults after it.
     */
    public static Brush fromInkML(IBrush brush) {
        String strTip;
        Brush result = new Brush();
        try {
            String strValue = brush.getBrushProperty("transparency");
            if (strValue != null) {
                // InkML transparency is inverted into an alpha-like value, so "55" is stored as
                // 200.
                result.setTransparency(255 - Integer.parseInt(strValue));
            }
            // Colour must follow transparency because it takes the current transparency as its
            // alpha byte. A missing colour yields RGB 0 with that alpha.
            result.setColor(toRGBA(brush.getBrushProperty("color"), result.getTransparency()));
            strTip = brush.getBrushProperty("tip");
            if (strTip != null) {
                result.setShape(Shape.valueOf(strTip));
            }
            String strWidth = brush.getBrushProperty("width");
            String strHeight = brush.getBrushProperty("height");
            // Width and height fall back on each other, so a brush with only width "4" gets a 4 by
            // 4 tip.
            if (strWidth == null) {
                strWidth = strHeight;
            }
            if (strHeight == null) {
                strHeight = strWidth;
            }
            if (strWidth != null) {
                result.setWidth(Float.valueOf(strWidth).floatValue());
            }
            if (strHeight != null) {
                result.setHeight(Float.valueOf(strHeight).floatValue());
            }
            strTip = brush.getBrushProperty("rasterOp");
            if (strTip != null) {
                result.setRasterOp(RasterOp.valueOf(strTip));
            }
            if (brush.getBrushProperty("fitToCurve") != null) {
                result.setFitToCurve();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Drops the alpha byte and returns six upper-case hex digits. For example, red 255, green 0
     * and blue 16 give "FF0010".
     */
    public static String toRGB(int color) {
        return String.format("%02x%02x%02x", Integer.valueOf(Color.red(color)), Integer.valueOf(Color.green(color)), Integer.valueOf(Color.blue(color))).toUpperCase();
    }

    // combines the decoded RGB value with the given alpha in the top byte
    private static int toRGBA(String hexColor, int alpha) {
        // Integer.decode accepts "#", "0x" or decimal forms. The alpha is shifted into bits 24 to
        // 31, and any decoded bits above 24 are ORed into that byte as well. For example, alpha
        // 255 with "#00FF00" gives 0xFF00FF00.
        return ((alpha << 24) & -16777216) | (hexColor != null ? Integer.decode(hexColor).intValue() : 0);
    }

    public static final boolean isValidStrokeScale(float strokeScale) {
        return strokeScale > 0.0f;
    }

    /**
     * The list is created on first use, and the same listener can be added more than once.
     */
    public void addBrushListener(BrushListener listner) {
        if (this._listeners == null) {
            this._listeners = new LinkedList<>();
        }
        this._listeners.add(listner);
    }

    public int getColor() {
        return this._color;
    }

    public EraseMode getEraseMode() {
        return this._eraseMode;
    }

    public float getHeight() {
        return this._height;
    }

    public float getMaxFChannel() {
        return this._maxFChannel;
    }

    public RasterOp getRasterOp() {
        return this._rasterOp;
    }

    public Shape getShape() {
        return this._tipShape;
    }

    public int getTransparency() {
        return this.transparency;
    }

    public float getWidth() {
        return this._width;
    }

    /**
     * A zero ceiling is the only value treated as "no F channel".
     */
    public boolean hasMaxFChannel() {
        return this._maxFChannel != 0.0f;
    }

    public boolean isAntiAliased() {
        return this._antiAliased;
    }

    public boolean isEraser() {
        return this._eraser;
    }

    public boolean isFitToCurve() {
        return this._fitToCurve;
    }

    public void setAntiAliased(boolean value) {
        this._antiAliased = value;
    }

    public void setColor(int value) {
        this._color = value;
    }

    public void setEraser(boolean value) {
        this._eraser = value;
    }

    public void setEraserMode(EraseMode eraserMode) {
        this._eraseMode = eraserMode;
    }

    public void setFitToCurve() {
        this._fitToCurve = true;
    }

    public void setHeight(float height) {
        this._height = height;
    }

    /**
     * true sets the ceiling to 1023, matching DEFAULT_F_MAX; false clears it to 0.
     */
    public void setMaxFChannel(boolean value) {
        this._maxFChannel = value ? 1023.0f : 0.0f;
    }

    public void setMaxFChannel(float value) {
        this._maxFChannel = value;
    }

    public void setRasterOp(RasterOp value) {
        this._rasterOp = value;
    }

    @Deprecated
    public void setShape(String value) {
        // Shape.valueOf throws IllegalArgumentException for a name outside ellipse, rectangle and
        // drop.
        this._tipShape = Shape.valueOf(value);
        if (this._listeners != null) {
            for (BrushListener listener : this._listeners) {
                listener.brushShapeChanged(this);
            }
        }
    }

    public void setShape(Shape shape) {
        // Listeners are told on every call, even when the shape is unchanged.
        this._tipShape = shape;
        if (this._listeners != null) {
            for (BrushListener listener : this._listeners) {
                listener.brushShapeChanged(this);
            }
        }
    }

    public void setTransparency(int transparency2) {
        this.transparency = transparency2;
    }

    public void setWidth(float width) {
        this._width = width;
    }

    /**
     * Transparency is inverted back on output, so a stored 200 is written as 55. The colour is
     * written without its alpha byte.
     */
    public String toInkML() {
        return new StringBuilder().append("<brush>").append("<brushProperty name='color' value='#").append(toRGB(getColor())).append("' />").append("<brushProperty name='shape' value='").append(getShape()).append("' />").append("<brushProperty name='type' value='").append(this._eraser ? "eraser" : "regular").append("' />").append("<brushProperty name='eraseMethod' value='").append(this._eraseMode).append("' />").append("<brushProperty name='transparency' value='").append(255 - getTransparency()).append("' />").append("</brush>").toString();
    }

    @Override
    public Brush clone() {
        // Starts from the default constructor and then overwrites each field, so the copy never
        // shares the listener list. Listeners must be registered again on the clone.
        Brush result = new Brush();
        result._color = this._color;
        result._width = this._width;
        result._height = this._height;
        result._tipShape = this._tipShape;
        result._rasterOp = this._rasterOp;
        result._antiAliased = this._antiAliased;
        result._fitToCurve = this._fitToCurve;
        result._ignorePressure = this._ignorePressure;
        result._eraser = this._eraser;
        result._eraseMode = this._eraseMode;
        result.transparency = this.transparency;
        result._maxFChannel = this._maxFChannel;
        return result;
    }

    /**
     * Height is set equal to width. The pressure ceiling keeps the field default of 0, and
     * fitToCurve stays false.
     */
    public Brush(Shape value, float width, int transparency2, int color, boolean eraser, EraseMode eraseMode) {
        setShape(value);
        setColor(color);
        setWidth(width);
        setHeight(width);
        setEraser(eraser);
        setAntiAliased(true);
        setRasterOp(RasterOp.copyPen);
        setTransparency(transparency2);
        setEraserMode(eraseMode);
        this._listeners = null;
    }

    public enum Shape {
        ellipse,
        rectangle,
        drop
    }

    public enum RasterOp {
        noOperation,
        copyPen,
        maskPen
    }
}
