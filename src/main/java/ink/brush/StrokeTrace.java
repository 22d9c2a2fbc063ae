/*
 * Pairs an InkML trace with a drawing Brush taken from its context. create prefers the trace's own
 * context over the one passed in, and sets the brush's max pressure when the trace has an F
 * column. It multiplies brush width and height by 1000 when the X resolution unit is the
 * reciprocal of the X channel unit. The accessors hand the trace's scale and point data to
 * StrokeRenderer.
 */
package ink.brush;

import android.graphics.RectF;

import com.hp.hpl.inkml.TraceFormat;

import cn.norvavio.pdf.editor.ink.trace.ChannelProperty;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperties;

public class StrokeTrace {

	private Brush brush;
	private com.hp.hpl.inkml.Trace trace;

	public StrokeTrace(com.hp.hpl.inkml.Trace t) {
		this.trace = t;
	}

	public static StrokeTrace create(com.hp.hpl.inkml.Trace trace, com.hp.hpl.inkml.Context context) {

		StrokeTrace t = new StrokeTrace(trace);

		com.hp.hpl.inkml.Context useContext = context;

		com.hp.hpl.inkml.Context traceContext = trace.getAssociatedContext();

		// the trace's own context takes precedence
		if (traceContext != null) {
			useContext = traceContext;
		}

		// useContext must not be null here, because its brush is read without a check.
		Brush brush = Brush.fromInkML(useContext.getBrush());

		final int f = trace.getTraceChannels().getFIndex();

		if (f >= 0) {
			brush.setMaxFChannel(readMaxPressure(useContext));
		}

		t.brush = brush;

		ChannelProperties channelList = trace.getChannelProperties();

		if (channelList != null) {
			ChannelProperty xChannel = channelList.getChannelPropertyByChannel("X");
			if (xChannel.isResolution()) {
				com.hp.hpl.inkml.Channel xInkChannel = useContext.getTraceFormat().getChannel("X");
				
				if (xInkChannel == null) {
					// Without an X channel the brush keeps its unscaled size.
					return t;
				}
				
				// With X in "cm" this is "1/cm", which matches the resolution units InkWriter
				// writes, so traces written there get the same 1000 factor that
				// InkWriter.startStroke applies.
				final String xUnit = "1/" + xInkChannel.getUnits();
				if (xUnit.equals(xChannel.getUnits())) {
					// brush size given in the channel unit, scaled by 1000
					t.getBrush().setWidth(
							t.getBrush().getWidth()
									* 1000.0F);
					t.getBrush().setHeight(
							t.getBrush().getHeight()
									* 1000.0F);
				}
			
			}
		}

		return t;
	}

	/**
	 * A result of 0 disables pressure in the renderers, which require maxf > 0. It is 0 for a
	 * missing context, format or F channel and for non-numeric types, while a missing or empty max
	 * defaults to 1023.
	 */
	private static float readMaxPressure(com.hp.hpl.inkml.Context context) {
		if (context == null) {
			return 0f;
		}
		// some context maybe don't have trace format defined
		final TraceFormat format = context.getTraceFormat();
		if (format == null) {
			return 0f;
		}
		final com.hp.hpl.inkml.Channel pChannel = format.getChannel("F");
		if (pChannel == null) {
			return 0f;
		}

		String value = pChannel.getMax();
		if (value == null || value.length() == 0) {
			// default max pressure
			return 1023f;
		}
		final com.hp.hpl.inkml.Channel.ChannelDataType type = pChannel.getType();
		float maxf = 0f;

		switch (type) {
		case INTEGER:
		case DECIMAL:
			maxf = new Float(value);
			break;
		default:
			break;

		}

		return maxf;
	}

	public Brush getBrush() {
		return this.brush;
	}

	public RectF getBounds() {
		return this.trace.getBounds();
	}

	public float getScaleX() {
		return this.trace.scaleX;
	}

	public float getScaleY() {
		return this.trace.scaleY;
	}

	public com.hp.hpl.inkml.TraceChannels getInkTrace() {
		return this.trace.getTraceChannels();
	}

}
