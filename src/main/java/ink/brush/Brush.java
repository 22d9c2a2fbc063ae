package ink.brush;

import android.graphics.Color;

import cn.norvavio.pdf.editor.ink.IBrush;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * This simple model class represents a collection of ink brush attributes. It only holds
 * brush 'model' (property) information so there's no rendering here at all.
 */
public class Brush implements Cloneable, Serializable {

    private static final long serialVersionUID = -6134459251745274014L;

    private static final TipShape DEFAULT_SHAPE = TipShape.ellipse;

    public static final float HIGH_LIHGT_TRANSPARENCY = 0.666667f;

    /**
     * Force maximum used by setMaxFChannel(true). A value of 0 means the brush has no force
     * channel.
     */
    public static final int DEFAULT_F_MAX = 1023;

    /**
     * Raster operation attribute, named as in InkML.
     */
    public enum RasterOp {
        noOperation, copyPen, maskPen
    }

    /**
     * Text data type is equivalent to InkML data type. This enum represents tip shape attribute.
     */
    public enum TipShape {
        ellipse, rectangle, drop
    }

    private int _color;

    private float _width;

    private float _height;

    private TipShape _tipShape;

    private RasterOp _rasterOp;

    private LinkedList<BrushListener> _listeners;

    private boolean _antiAliased;

    private boolean _fitToCurve;

    private boolean _ignorePressure;

    /**
     * pressure sensitive devices have max input value
     */
    private float _maxFChannel;

    /**
     * Whether this brush is an eraser.
     */
    private boolean _eraser;

    /**
     * An erase mode may have many different meanings to many different editors;
     * so this isnt enforced here.
     */
    private EraseMode _eraseMode;

    /**
     * Alpha from 0 to 255, where 255 is opaque. InkML stores 255 minus this value.
     */
    private int transparency;

    /**
     * A brush contains attributes like width, height, tip shape and so forth.
     **/
    public Brush() {
        setShape(DEFAULT_SHAPE);
        setColor(0xFF000000);
        setWidth(3.0f);
        setHeight(3.0f);
        setEraser(false);
        setAntiAliased(true);
        setRasterOp(RasterOp.copyPen);
        setTransparency(255);
        // This sets the force maximum to 0, so hasMaxFChannel() is false.
        setMaxFChannel(false);
        // setShape above ran while the list was null, so no listener was notified during
        // construction.
        _listeners = null;
    }

    /**
     * Integer.decode accepts "#", "0x" and decimal forms. The transparency goes into the top byte,
     * e.g. "#FF0000" with 128 gives 0x80FF0000. A null color gives alpha only, here 0x80000000.
     */
    private static int parseColor(final String colorValue, final int transparency) {
        int color = colorValue != null ? Integer.decode(colorValue) : 0;
        return transparency << 24 & 0xFF000000 | color;
    }

    /**
     * A null property value leaves that attribute at its default.
     */
    static public Brush fromInkML(final IBrush brush) {
        final Brush result = new Brush();
        try {
            String v = brush.getBrushProperty("transparency");
            if (v != null) {
                int trans = Integer.parseInt(v);
                // InkML stores the inverse of the transparency value
                result.setTransparency(255 - trans);
            }
            v = brush.getBrushProperty("color");
            // Transparency is read first so the color picks up its alpha.
            result.setColor(parseColor(v, result.getTransparency()));
            v = brush.getBrushProperty("tip");
            if (v == null) v = brush.getBrushProperty("shape");
            if (v != null) {
                // valueOf throws on an unknown name. The catch below then ends parsing, and later
                // properties keep their defaults.
                final TipShape shape = TipShape.valueOf(v);
                result.setShape(shape);
            }
            v = brush.getBrushProperty("width");
            String h = brush.getBrushProperty("height");
            // a missing width or height takes the other's value
            if (v == null) v = h;
            if (h == null) h = v;
            if (v != null) result.setWidth(Float.valueOf(v));
            if (h != null) result.setHeight(Float.valueOf(h));
            v = brush.getBrushProperty("rasterOp");
            if (v != null) {
                result.setRasterOp(RasterOp.valueOf(v));
            }
            v = brush.getBrushProperty("fitToCurve");
            // Any value, even "false", turns fit-to-curve on.
            if (v != null) result.setFitToCurve();
        } catch (Exception e) {
            // malformed properties leave the defaults in place
        }
        // Properties set before a failing one are kept.
        return result;
    }

    /**
     * @param value scaling attribute of ink based on rendering context.
     * @return whether a scale is plausible - won't cause divzero since not 0
     */
    public static final boolean isValidStrokeScale(final float value) {
        // NaN also fails, because NaN > 0 is false.
        return value > 0.f;
    }

    /**
     * @param argb 32 bit color in argb format, as used by Android
     * @return 6 digit hex string representing input color
     */
    public static String toRGB(final int argb) {
        final int r = Color.red(argb), g = Color.green(argb), b = Color.blue(argb);
        // Alpha is dropped, e.g. 0x80FF8000 gives "FF8000".
        return String.format("%02x%02x%02x", r, g, b).toUpperCase();
    }

    /*
     * To listen to tip shape changes use this method.
     */
    public void addBrushListener(BrushListener listener) {
        if (_listeners == null) {
            _listeners = new LinkedList<BrushListener>();
        }
        _listeners.add(listener);
    }

    public int getColor() {
        return _color;
    }

    public EraseMode getEraseMode() {
        return _eraseMode;
    }

    public float getHeight() {
        return _height;
    }

    public float getMaxFChannel() {
        return _maxFChannel;
    }

    public RasterOp getRasterOp() {
        return _rasterOp;
    }

    public TipShape getShape() {
        return _tipShape;
    }

    public int getTransparency() {
        return transparency;
    }

    public float getWidth() {
        return _width;
    }

    public boolean hasMaxFChannel() {
        // Any nonzero value counts, including one set through setMaxFChannel(float).
        return _maxFChannel != 0f;
    }

    public boolean isAntiAliased() {
        return _antiAliased;
    }

    public boolean isEraser() {
        return _eraser;
    }

    public boolean isFitToCurve() {
        return _fitToCurve;
    }

    public void setAntiAliased(boolean antiAliased) {
        this._antiAliased = antiAliased;
    }

    public void setColor(int color) {
        _color = color;
    }

    public void setEraser(boolean value) {
        _eraser = value;
    }

    public void setEraserMode(EraseMode value) {
        _eraseMode = value;
    }

    public void setFitToCurve() {
        this._fitToCurve = true;
    }

    public void setHeight(float height) {
        this._height = height;
    }

    /**
     * Stylus / tablet type devices have a max force value.
     *
     * @param useMax whether to set the usable force value
     */
    public void setMaxFChannel(boolean useMax) {
        _maxFChannel = useMax ? DEFAULT_F_MAX : 0.f;
    }

    public void setRasterOp(RasterOp rasterOp) {
        this._rasterOp = rasterOp;
    }

    /**
     * @param shape sets tip shape using string
     * @deprecated use native 'type safe' call
     */
    @Deprecated
    public void setShape(String shape) {
        // valueOf throws IllegalArgumentException for an unknown name, before any listener is
        // notified.
        this._tipShape = TipShape.valueOf(shape);
        if (_listeners != null) {
            for (BrushListener listener : _listeners) {
                listener.onBrushChanged(this);
            }
        }
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public void setWidth(float width) {
        this._width = width;
    }

    /**
     * @return Ink object's properties as InkML format.
     */
    public String toInkML() {
        StringBuilder sb = new StringBuilder();
        // Color is written as RGB only. Alpha goes in the separate transparency property, e.g. a
        // stored 255 is written as 0.
        sb.append("<brush><brushProperty name='color' value='#").append(toRGB(getColor())).append("' />");
        sb.append("<brushProperty name='shape' value='").append(getShape()).append("' />");
        sb.append("<brushProperty name='type' value='").append(_eraser ? "eraser" : "regular").append("' />");
        sb.append("<brushProperty name='eraseMethod' value='").append(_eraseMode).append("' />");
        sb.append("<brushProperty name='transparency' value='").append(255 - getTransparency()).append("' />");
        sb.append("</brush>");
        return sb.toString();
    }

    public Brush clone() {
        // Built through the default constructor, so listeners are not copied and the clone has
        // none.
        Brush brush = new Brush();
        brush._color = this._color;
        brush._width = this._width;
        brush._height = this._height;
        brush._tipShape = this._tipShape;
        brush._rasterOp = this._rasterOp;
        brush._antiAliased = this._antiAliased;
        brush._fitToCurve = this._fitToCurve;
        brush._ignorePressure = this._ignorePressure;
        brush._eraser = this._eraser;
        brush._eraseMode = this._eraseMode;
        brush.transparency = this.transparency;
        brush._maxFChannel = this._maxFChannel;
        return brush;
    }

    public void setMaxFChannel(float value) {
        this._maxFChannel = value;
    }

    /**
     * @param shape sets tip shape
     */
    public void setShape(TipShape shape) {
        // Listeners are called synchronously, in the order they were added.
        this._tipShape = shape;
        if (_listeners != null) {
            for (BrushListener listener : _listeners) {
                listener.onBrushChanged(this);
            }
        }
    }

    /**
     * @param shape       sets the tip shape
     * @param width       tip width in native pixel dimensions
     * @param transparency value "0" to "255" representing transparency
     * @param color       argb int value for stroke color
     * @param eraser      whether or not this brush is an eraser
     * @param eraseMode   whether erase mode is stroke or point based
     */
    public Brush(TipShape shape, float width, final int transparency, final int color, boolean eraser,
                 final EraseMode eraseMode) {
        // Height is set to the width. The force maximum stays 0.
        super();
        setShape(shape);
        setColor(color);
        setWidth(width);
        setHeight(width);
        setEraser(eraser);
        setAntiAliased(true);
        setRasterOp(RasterOp.copyPen);
        setTransparency(transparency);
        setEraserMode(eraseMode);
        _listeners = null;
    }


}
