/*
 * Builds an InkML Ink stroke by stroke and draws it. begin() creates the Ink with one context the
 * first time, registers or reuses a matching brush definition, and opens a new TraceDataList.
 * move() appends scaled points and grows the selection rectangle, and end() or the next begin()
 * commits the list as a Trace. While a stroke is open, draw renders the live point list; otherwise
 * it renders the committed Ink through a cached InkPainter. move() does nothing until begin() has
 * opened a list.
 */
package cn.norvavio.pdf.editor.ink.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.hp.hpl.inkml.Ink;
import cn.norvavio.pdf.editor.ink.brush.Brush;
import cn.norvavio.pdf.editor.ink.brush.Converters;
import cn.norvavio.pdf.editor.ink.brush.InkPainter;
import cn.norvavio.pdf.editor.ink.brush.WritingBrush;
import cn.norvavio.pdf.editor.ink.exception.InkMLException;
import com.hp.hpl.inkml.Context;
import com.hp.hpl.inkml.InkSource;
import com.hp.hpl.inkml.Trace;
import com.hp.hpl.inkml.TraceFormat;
import cn.norvavio.pdf.editor.ink.paint.IPainter;
import cn.norvavio.pdf.editor.ink.paint.PainterFactory;
import com.hp.hpl.inkml.Channel;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperties;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperty;
import cn.norvavio.pdf.editor.ink.trace.TraceDataList;

import java.util.ArrayList;

public class InkCreator {
    private final String DEFAULT_CONTEXT_REF = "ctx0";
    private final String DEFAULT_ROURCE_ID = "inkSrc0";
    private final Channel.ChannelDataType DEFAULT_CHANNELTYPE = Channel.ChannelDataType.DECIMAL;
    private final int DEFAULT_X_INDEX = 0;
    private final int DEFAULT_Y_INDEX = 1;
    private final int DEFAULT_F_INDEX = 2;
    private final int DEFAULT_CHANNEL_COUNT = 2;
    /**
     * Read only when createBrush builds a definition, and it is part of the properties compared
     * for reuse, so changing it yields a new brush on the next begin.
     */
    private boolean mFitToCurve = true;
    /**
     * Distinct brush definitions in creation order; the entry at position i has the ref "br" + (i
     * + 1).
     */
    private final ArrayList<com.hp.hpl.inkml.Brush> mBrushList = new ArrayList<>();
    /**
     * 1-based position in mBrushList of the brush used by the open stroke, and 0 before the first
     * begin.
     */
    private int mCurrentBrushIndex = 0;
    private final String DEFAULT_BRUSH_REF_PRE = "br";
    protected Ink mInk;
    /**
     * Bounding box of the points given to setSelectRect, in the caller's unscaled coordinates.
     */
    protected RectF mSelectRect = new RectF();
    /**
     * Starts true and is reset only when begin creates the Ink, so the rectangle keeps growing
     * across every stroke of one creator.
     */
    protected boolean mIsBegin = true;
    protected IPainter mPainter = null;
    protected Brush mBrush = null;
    /**
     * Points of the open stroke, or null when none is open; draw relies on null to choose
     * committed rendering.
     */
    private TraceDataList mDataList;
    private InkPainter mInkPainter;
    private boolean isNightMode;
    /**
     * Created on the first writing-brush stroke; after that, its being non-null is passed to
     * drawDataList as a flag.
     */
    private ArrayList<WritingBrush> mWritingBrushList;
    private boolean mNeedColorFilter;

    public void setSize(float size) {
        // Uses the same conversion as createBrush, for example 8 * 26.458334 / 1000 = 0.21166667
        // cm.
        float sizeInCm = size * 26.458334F / 1000.0F;
        if (this.mInkPainter != null) {
            this.mInkPainter.setSize(sizeInCm);
        }

        if (this.mInk != null) {
            // Only the definition with id br1 is rewritten, and width and height get the same
            // value.
            this.mInk.getDefinitions().setBrushProperty("br1", "width", String.valueOf(sizeInCm), "cm");
            this.mInk.getDefinitions().setBrushProperty("br1", "height", String.valueOf(sizeInCm), "cm");
        }

    }

    public void setColor(int color) {
        if (this.mInkPainter != null) {
            this.mInkPainter.setColor(color);
        }

        if (this.mInk != null) {
            // toHexString drops leading zeros, and the last six digits keep the RGB part:
            // 0xFF0000FF gives "ff0000ff" and then "0000ff". The hex form must have at least six
            // digits, or substring throws.
            String hex = Integer.toHexString(color);
            hex = hex.substring(hex.length() - 6);
            this.mInk.getDefinitions().setBrushProperty("br1", "color", "#" + hex);
        }

    }

    /**
     * Commits the current stroke only if it has at least two points; otherwise its points are
     * dropped.
     */
    public void end() {
        this.addTraceData();
        // addTraceData already clears a committed list; this also discards a list of fewer than
        // two points, so the next draw renders the committed Ink.
        this.mDataList = null;
    }

    public void draw(Canvas canvas, Paint paint, Path path, float width, boolean highlight, float offsetX, float offsetY) {
        if (this.mDataList == null) {
            this.draw(canvas, paint, path, width, highlight);
        } else if (this.mBrush != null && this.mDataList.size() > 2) {
            float scale = this.getScale();
            // The stroke width is multiplied by the same factor move() applies to stored
            // coordinates.
            Converters.convertPaint(paint, this.mBrush, width * scale, false, highlight);
            InkPainter.drawDataList(canvas, paint, path, this.mPainter, this.mDataList, this.mBrush, scale, scale, offsetX, offsetY, false, this.mWritingBrushList != null);
        }
    }

    public void draw(Canvas canvas, Paint paint, Path path, float width, boolean highlight) {
        RectF rect = this.getRect();
        canvas.save();
        // Moving the origin to the rectangle's top-left lets the painter fill rect.width() by
        // rect.height().
        canvas.translate(rect.left, rect.top);
        if (this.mInkPainter == null) {
            // The painter is built once, so night mode and colour-filter changes made after the
            // first draw do not reach it.
            this.mInkPainter = new InkPainter(this.mInk, this.isNightMode, this.mNeedColorFilter);
        }

        InkPainter inkPainter = this.mInkPainter;
        if (PainterFactory.isWritingBrush(this.mBrush)) {
            inkPainter.setWritingBrushList(this.mWritingBrushList);
        }

        inkPainter.drawPound(canvas, paint, path, rect.width(), rect.height(), width, highlight, false, true);
        canvas.restore();
    }

    public void begin(int color, float width, boolean highlight, Brush.Shape shape) {
        this.begin(color, width, highlight, shape, false);
    }

    public void begin(int color, float width, boolean highlight, Brush.Shape shape, boolean hasFChannel) {
        // The Ink and its context are created only on the first begin, so that call's hasFChannel
        // decides whether the context has an F channel.
        if (this.mInk == null) {
            this.mInk = new Ink();
            Context context = this.createContext(hasFChannel);
            this.mInk.getDefinitions().addToDirectChildrenMap(context);
            this.mIsBegin = true;
        }

        // Index 2 matches the position of F in createContext; -1 means points carry no pressure
        // column.
        int fIndex = hasFChannel ? 2 : -1;
        com.hp.hpl.inkml.Brush pdfBrush = this.prepareBrush(color, width, highlight, shape);
        if (pdfBrush == null) {
            // A null result means an equal brush already exists; mCurrentBrushIndex is 1-based, so
            // subtracting one gives its list position.
            pdfBrush = this.mBrushList.get(this.mCurrentBrushIndex - 1);
        }
        if (this.mDataList != null) {
            // A stroke that is still open is committed, or kept out if it has under two points,
            // before a new list replaces it.
            this.addTraceData();
        }

        this.mDataList = new TraceDataList(this.DEFAULT_CHANNELTYPE, 0, 1, fIndex);
        this.mBrush = Brush.fromInkML(pdfBrush);
        // Width and height are multiplied by 1000, the factor createBrush divided by.
        this.mBrush.setWidth(this.mBrush.getWidth() * 1000.0F);
        this.mBrush.setHeight(this.mBrush.getHeight() * 1000.0F);
        this.mBrush.setMaxFChannel(hasFChannel);
        this.mPainter = PainterFactory.create(this.mBrush);

        // Each writing-brush stroke adds its own painter to the shared list and marks it as still
        // being created.
        if (PainterFactory.isWritingBrush(this.mBrush)) {
            if (this.mWritingBrushList == null) {
                this.mWritingBrushList = new ArrayList<>();
            }

            WritingBrush writingBrush = (WritingBrush) this.mPainter;
            writingBrush.setCreating(true);
            this.mWritingBrushList.add(writingBrush);
        }

    }

    /**
     * A constant factor that move() applies to coordinates, and that createBrush and setSize apply
     * to widths.
     */
    public float getScale() {
        return 26.458334F;
    }

    private void addTraceData() {
        // With fewer than two points nothing is committed, and the list is left for the caller to
        // clear.
        if (this.mDataList != null && this.mDataList.size() >= 2) {
            Trace trace = new Trace();
            // Refers to the current brush definition and to the single context id set in
            // createContext.
            trace.setAttribute("brushRef", "#" + this.getBrushRef());
            trace.setAttribute("contextRef", "#ctx0");
            com.hp.hpl.inkml.Context currentContext = this.mInk.getCurrentContext();
            Definitions definitions = this.mInk.getDefinitions();

            try {
                trace.resolveAssociatedContext(currentContext, definitions);
            } catch (InkMLException e) {
                ;
            }

            trace.setTraceData(this.mDataList);
            // Records on the trace the factor its coordinates were multiplied by.
            trace.mScaleX = this.getScale();
            trace.mScaleY = this.getScale();
            this.mInk.addTrace(trace);
            this.mDataList = null;
        }
    }

    private com.hp.hpl.inkml.Brush prepareBrush(int color, float width, boolean highlight, Brush.Shape shape) {
        com.hp.hpl.inkml.Brush brush = this.createBrush(color, width, highlight, shape);
        // Reuse is decided by comparing the serialized properties. A second stroke with the same
        // colour, width, tip, highlight and fit flag finds index 0 and becomes "br1".
        int index = this.getIndexInBrushList(brush);
        if (index >= 0) {
            // Brush refs are 1-based
            ++index;
            this.mCurrentBrushIndex = index;
            return null;
        } else {
            this.mBrushList.add(brush);
            // The new brush takes the next ref: a third distinct brush becomes "br3", and it is
            // registered in the definitions.
            this.mCurrentBrushIndex = this.mBrushList.size();
            brush.setId(this.getBrushRef());
            this.mInk.getDefinitions().addToDirectChildrenMap(brush);
            return brush;
        }
    }

    private com.hp.hpl.inkml.Brush createBrush(int color, float width, boolean highlight, Brush.Shape shape) {
        com.hp.hpl.inkml.Brush brush = new com.hp.hpl.inkml.Brush();
        String hex = Integer.toHexString(color);
        hex = hex.substring(hex.length() - 6, hex.length());
        brush.setBrushProperty("color", "#" + hex);
        width *= this.getScale();
        width /= 1000.0F;
        // Example: a width of 8 becomes 0.21166667 cm, and a rectangle tip doubles the height to
        // 0.42333334 cm.
        float height = shape == Brush.Shape.rectangle ? 2.0F * width : width;
        brush.setBrushProperty("width", String.valueOf(width), "cm");
        brush.setBrushProperty("height", String.valueOf(height), "cm");
        if (highlight) {
            // Highlight strokes get the maskPen raster op, which also keeps them from matching
            // otherwise equal normal brushes.
            brush.setBrushProperty("rasterOp", Brush.RasterOp.maskPen.toString());
        }

        brush.setBrushProperty("tip", shape.toString());
        if (this.mFitToCurve) {
            brush.setBrushProperty("fitToCurve", String.valueOf(1));
        }

        return brush;
    }

    private String getBrushRef() {
        return "br" + this.mCurrentBrushIndex;
    }

    private com.hp.hpl.inkml.Context createContext(boolean hasFChannel) {
        TraceFormat format = new TraceFormat();
        // X and Y are decimal channels in cm, and F is added third only when pressure is recorded.
        Channel channelX = new Channel("X", this.DEFAULT_CHANNELTYPE);
        channelX.setUnits("cm");
        format.addChannel(channelX);
        Channel channelY = new Channel("Y", this.DEFAULT_CHANNELTYPE);
        channelY.setUnits("cm");
        format.addChannel(channelY);
        if (hasFChannel) {
            Channel channelF = new Channel("F", this.DEFAULT_CHANNELTYPE);
            channelF.setUnits("dev");
            channelF.setMax(Integer.toString(1023));
            format.addChannel(channelF);
        }

        ChannelProperties properties = new ChannelProperties();
        properties.addChannelProperty(new ChannelProperty("X", "resolution", 28.36041D, "1/cm"));
        properties.addChannelProperty(new ChannelProperty("Y", "resolution", 28.36041D, "1/cm"));
        if (hasFChannel) {
            properties.addChannelProperty(new ChannelProperty("F", "resolution", 1.0D, "1/dev"));
        }

        InkSource source = new InkSource();
        source.setTraceFormat(format);
        source.setChannelProperties(properties);
        source.setId("inkSrc0");
        com.hp.hpl.inkml.Context context = new com.hp.hpl.inkml.Context();
        // Traces point to this context through the fixed "#ctx0" ref.
        context.setId("ctx0");
        context.setInkSource(source);
        return context;
    }

    private int getIndexInBrushList(com.hp.hpl.inkml.Brush brush) {
        for (int i = 0; i < this.mBrushList.size(); ++i) {
            // A linear scan where the first equal serialized form wins; -1 means there is no
            // match.
            if (this.mBrushList.get(i).propertiesToInkML().equals(brush.propertiesToInkML())) {
                return i;
            }
        }

        return -1;
    }

    public Ink getInk() {
        return this.mInk;
    }

    public InkPainter getInkPainter() {
        if (this.mInkPainter == null) {
            // Built without the night-mode and colour-filter flags; whichever of this method and
            // draw runs first fixes the instance.
            this.mInkPainter = new InkPainter(this.mInk);
        }

        return this.mInkPainter;
    }

    public RectF getRect() {
        // Returns the live rectangle, so callers that change it change this creator's selection.
        return this.mSelectRect;
    }

    public void getRect(RectF outRect) {
        outRect.set(this.mSelectRect.left, this.mSelectRect.top, this.mSelectRect.right, this.mSelectRect.bottom);
    }

    @Deprecated
    public void setRect(RectF rect) {
        this.mSelectRect.set(rect);
        // Also marks the Ink as edited, so an Ink must already exist.
        this.getInk().onEdit();
    }

    public void setSelectRect(RectF rect) {
        this.mSelectRect.set(rect);
    }

    private void setSelectRect(float x, float y) {
        if (this.mIsBegin) {
            // The first point collapses the rectangle onto itself, and later points only widen it.
            // For example, (5,5) and then (2,8) give left 2, right 5, top 5, bottom 8.
            this.mIsBegin = false;
            this.mSelectRect.right = x;
            this.mSelectRect.left = x;
            this.mSelectRect.bottom = y;
            this.mSelectRect.top = y;
        } else {
            if (this.mSelectRect.left > x) {
                this.mSelectRect.left = x;
            } else if (this.mSelectRect.right < x) {
                this.mSelectRect.right = x;
            }

            if (this.mSelectRect.top > y) {
                this.mSelectRect.top = y;
            } else if (this.mSelectRect.bottom < y) {
                this.mSelectRect.bottom = y;
            }
        }

    }

    public void move(float x, float y) {
        this.move(x, y, 0.0F);
    }

    public void move(float x, float y, float pressure) {
        if (this.mDataList != null) {
            int fIndex = this.mDataList.getFIndex();
            // A third slot exists only when the list was opened with a pressure column.
            Object[] point = new Object[-1 != fIndex ? 3 : 2];
            // Coordinates are stored multiplied by the scale: x = 10 is stored as 264.58334.
            point[0] = x * this.getScale();
            point[1] = y * this.getScale();
            if (-1 != fIndex) {
                // Non-positive pressure is stored as 0; anything else is scaled by the brush's
                // maximum F value.
                point[2] = pressure <= 0.0F ? 0.0F : Math.abs(pressure * this.mBrush.getMaxFChannel());
            }

            this.mDataList.add(point);
            this.setSelectRect(x, y);
        }
    }

    public void move(float rectX, float rectY, float x, float y) {
        this.move(rectX, rectY, x, y, 0.0F);
    }

    /**
     * Stores x and y as the point but widens the rectangle with rectX and rectY, so bounds can be
     * tracked in another coordinate space. Force is stored as its absolute value, with no scaling.
     */
    public void move(float rectX, float rectY, float x, float y, float force) {
        if (this.mDataList != null) {
            int fIndex = this.mDataList.getFIndex();
            Object[] point = new Object[-1 != fIndex ? 3 : 2];
            point[0] = x * this.getScale();
            point[1] = y * this.getScale();
            if (-1 != fIndex) {
                point[2] = Math.abs(force);
            }

            this.mDataList.add(point);
            this.setSelectRect(rectX, rectY);
        }

    }

    /**
     * True once the Ink holds committed trace data, or when the open stroke already has the two
     * points a commit needs.
     */
    public boolean hasData() {
        if (this.mInk == null) {
            return false;
        } else if (this.mInk.getTraceDataList() != null && this.mInk.getTraceDataList().size() > 0) {
            return true;
        } else {
            return this.mDataList != null && this.mDataList.size() > 1;
        }
    }

    public void setNeedColorFilter(boolean needColorFilter) {
        this.mNeedColorFilter = needColorFilter;
    }

    public void setNightMode(boolean nightMode) {
        this.isNightMode = nightMode;
    }

    public void setFitToCurve(boolean fitToCurve) {
        this.mFitToCurve = fitToCurve;
    }
}
