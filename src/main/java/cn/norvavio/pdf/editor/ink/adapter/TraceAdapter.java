/*
 * Wraps an InkML Trace for drawing. fromInkML prefers the trace's own context over the given
 * default and builds a Brush from that context's brush. When the trace data has an F index, it
 * also sets the brush's pressure ceiling from the F channel. Geometry, scale, translation,
 * continuation and timing getters read straight through to the wrapped Trace. The adapter itself
 * holds only the brush plus the coefficient and normalization values that callers set.
 */
package cn.norvavio.pdf.editor.ink.adapter;

import android.graphics.RectF;

import cn.norvavio.pdf.editor.ink.brush.Brush;
import com.hp.hpl.inkml.Context;
import com.hp.hpl.inkml.Trace;
import com.hp.hpl.inkml.TraceFormat;
import com.hp.hpl.inkml.Channel;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperties;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperty;
import cn.norvavio.pdf.editor.ink.trace.TraceDataList;

import java.util.Objects;

public class TraceAdapter {

    private double coefX0;

    private double coefY0;
    private Brush mBrush;
    private Trace mTrace;
    private double normalizationWeight;

    public double getCoefX0() {
        return this.coefX0;
    }

    public double getCoefY0() {
        return this.coefY0;
    }

    public void setCoefX0(double x0) {
        this.coefX0 = x0;
    }

    public void setCoefY0(double y0) {
        this.coefY0 = y0;
    }

    public void setNormalizationWeight(double normalizationWeight) {
        this.normalizationWeight = normalizationWeight;
    }

    public double getNormalizationWeight() {
        return this.normalizationWeight;
    }

    public TraceAdapter(Trace trace) {
        this.mTrace = trace;
    }

    /**
     * defaultContext is replaced whenever the trace carries its own context, so that context
     * supplies the brush, the F channel and the X channel. If the trace has channel properties,
     * the X property must be present, since it is dereferenced without a null check.
     */
    public static TraceAdapter fromInkML(Trace trace, Context defaultContext) {
        TraceAdapter adapter = new TraceAdapter(trace);
        Context context = trace.getAssociatedContext();
        if (context != null) {
            defaultContext = context;
        }
        Brush brush = Brush.fromInkML(defaultContext.getBrush());
        // A non-negative F index means the trace data carries pressure, so the brush gets a
        // non-zero ceiling and hasMaxFChannel becomes true.
        if (trace.getTraceData().getFIndex() >= 0) {
            brush.setMaxFChannel(getMaxFChannel(defaultContext));
        }
        adapter.mBrush = brush;
        ChannelProperties channelProperties = trace.getChannelProperties();
        if (channelProperties != null) {
            ChannelProperty xProperty = channelProperties.getChannelPropertyByChannel("X");
            // Only a resolution-type X property can trigger the size scaling below; any other kind
            // returns the brush unscaled.
            if (!xProperty.isResolution()) {
                return adapter;
            }
            TraceFormat format = defaultContext.getTraceFormat();
            Channel x = format.getChannel("X");
            if (x == null) {
                return adapter;
            }
            // resolution given as "1/<unit>" of the X channel: scale brush size accordingly
            if (("1/" + x.getUnits()).equals(xProperty.getUnits())) {
                // Width and height are both multiplied, so a width of 3 becomes 3000.
                adapter.getBrush().setWidth(adapter.getBrush().getWidth() * 1000.0f);
                adapter.getBrush().setHeight(adapter.getBrush().getHeight() * 1000.0f);
            }
        }
        return adapter;
    }

    /**
     * Returns 0 when the context, trace format or F channel is missing, and also for channel types
     * other than DECIMAL or INTEGER. Callers read 0 as "no pressure ceiling".
     */
    private static float getMaxFChannel(Context context) {
        if (context == null) {
            return 0.0f;
        }
        TraceFormat traceFormat = context.getTraceFormat();
        if (traceFormat == null) {
            return 0.0f;
        }
        Channel fChannel = traceFormat.getChannel("F");
        if (fChannel == null) {
            return 0.0f;
        }
        String max = fChannel.getMax();
        // An F channel with no max falls back to 1023, the same value as Brush.DEFAULT_F_MAX.
        if (max == null || max.length() == 0) {
            return 1023.0f;
        }
        switch (fChannel.getChannelType()) {
            case DECIMAL:
            case INTEGER:
                // A max that is not numeric makes the Float constructor throw
                // NumberFormatException, which propagates out of fromInkML.
                return new Float(max).floatValue();
            default:
                return 0.0f;
        }
    }

    public Brush getBrush() {
        return this.mBrush;
    }

    public TraceDataList getTraceData() {
        return this.mTrace.getTraceData();
    }

    public RectF getRect() {
        return this.mTrace.getRectAfterTransform();
    }

    public float getScaleX() {
        return this.mTrace.mScaleX;
    }

    public float getScaleY() {
        return this.mTrace.mScaleY;
    }

    public Trace.Continuation getContinuation() {
        return this.mTrace.getContinuation();
    }

    float getTranslateX() {
        return this.mTrace.mTranslateX;
    }

    float getTranslateY() {
        return this.mTrace.mTranslateY;
    }

    /**
     * Orders adapters by start time. Two zero start times compare equal. If only one is zero, the
     * ordinary numeric comparison decides, so 0 against 5 gives -1.
     */
    public int compareTo(TraceAdapter another) {
        Objects.requireNonNull(another, "The trace to compare to was null.");
        if (getStartTime() == 0 && another.getStartTime() == 0) {
            if (getStartTime() == 0 && another.getStartTime() == 0) {
                return 0;
            }
            if (getStartTime() == 0) {
                return -1;
            }
            return 1;
        } else if (getStartTime() < another.getStartTime()) {
            return -1;
        } else {
            return getStartTime() > another.getStartTime() ? 1 : 0;
        }
    }

    /**
     * The time offset is cast to long, which drops any fractional part.
     */
    public long getStartTime() {
        return (long) this.mTrace.getTimeOffset();
    }

    public long getDuration() {
        return this.mTrace.getDuration();
    }
}
