package ink.brush;

import android.graphics.RectF;

import com.hp.hpl.inkml.TraceFormat;

import ux.ChannelDef;
import ux.ChannelList;

public class StrokeTrace {

	private Brush brush;
	private com.hp.hpl.inkml.i_2 trace;

	public StrokeTrace(com.hp.hpl.inkml.i_2 t) {
		this.trace = t;
	}

	/**
	 * The brush comes from the trace's own context when it has one. Max pressure is read only when
	 * the trace has an F channel.
	 */
	public static StrokeTrace create(com.hp.hpl.inkml.i_2 trace, com.hp.hpl.inkml.d_2 context) {

		StrokeTrace t = new StrokeTrace(trace);

		com.hp.hpl.inkml.d_2 useContext = context;

		com.hp.hpl.inkml.d_2 traceContext = trace.k();

		// the trace's own context takes precedence
		if (traceContext != null) {
			useContext = traceContext;
		}

		Brush brush = Brush.fromInkML(useContext.q());

		final int f = trace.v().getFIndex();

		if (f >= 0) {
			brush.setMaxFChannel(readMaxPressure(useContext));
		}

		t.brush = brush;

		ChannelList channelList = trace.n();

		if (channelList != null) {
			ChannelDef xChannel = channelList.getChannel("X");
			if (xChannel.hasResolution()) {
				com.hp.hpl.inkml.c_2 xInkChannel = trace.k().z().m("X");
				
				// No X channel in the trace format, so sizes stay unscaled.
				if (xInkChannel == null) {
					return t;
				}
				
				// Sizes are scaled only when the resolution unit is "1/" plus the X channel unit,
				// e.g. "1/cm".
				final String xUnit = "1/" + xInkChannel.q();
				if (xUnit.equals(xChannel.getUnit())) {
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

	private static float readMaxPressure(com.hp.hpl.inkml.d_2 context) {
		if (context == null) {
			return 0f;
		}
		// some context maybe don't have trace format defined
		final TraceFormat format = context.z();
		if (format == null) {
			return 0f;
		}
		final com.hp.hpl.inkml.c_2 pChannel = format.m("F");
		if (pChannel == null) {
			return 0f;
		}

		String value = pChannel.k();
		// A missing or empty max falls back to 1023.
		if (value == null || value.length() == 0) {
			// default max pressure
			return 1023f;
		}
		final com.hp.hpl.inkml.c_2.a_2 type = pChannel.i();
		float maxf = 0f;

		// Only INTEGER and DECIMAL are parsed. Other types give 0, which turns pressure off in
		// drawing through the maxf > 0 checks.
		switch (type) {
		case INTEGER:
		case DECIMAL:
			// Non-numeric text throws NumberFormatException.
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
		return this.trace.t();
	}

	public float getScaleX() {
		return this.trace.c;
	}

	public float getScaleY() {
		return this.trace.d;
	}

	public com.hp.hpl.inkml.j_2 getInkTrace() {
		return this.trace.v();
	}

}
