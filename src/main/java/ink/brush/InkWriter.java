/*
 * Collects pen strokes into an InkML document, one stroke at a time. startStroke creates the
 * document and its single context on first use, registers or reuses a brush, and opens a
 * TraceChannels buffer. addPoint appends scaled points and grows the bounds, and endStroke (or the
 * next startStroke) commits the buffer as a trace. Painters for segment-based brushes go into a
 * list kept in step with committed traces, so draw can hand them to a StrokeRenderer for reuse.
 * drawCurrent previews the open buffer, or draws the whole document when no stroke is open;
 * addPoint ignores points until startStroke has run.
 */
package ink.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.hp.hpl.inkml.InkSource;
import com.hp.hpl.inkml.TraceFormat;

import java.util.ArrayList;

import cn.norvavio.pdf.editor.ink.trace.ChannelProperty;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperties;
import com.hp.hpl.inkml.Definitions;
import cn.norvavio.pdf.editor.ink.exception.InkMLException;

/**
 * Builds an InkML document one stroke at a time, for example getting the
 * strokes on the fly from a digitizer.
 */
public class InkWriter {

	/**
	 * Id of the one context created by createTraceFormat; commitTrace writes the same id into
	 * every trace's contextRef, so the two must agree.
	 */
	private final String contextId = "ctx0";
	private final String inkSourceId = "inkSrc0";

	private final com.hp.hpl.inkml.Channel.ChannelDataType coordType = com.hp.hpl.inkml.Channel.ChannelDataType.DECIMAL;
	/**
	 * Points are Object arrays with X at index 0 and Y at index 1, plus pressure at index 2 only
	 * when enabled; fChannelCount is the array length without pressure.
	 */
	private final int xIndex = 0;
	private final int yIndex = 1;
	private final int fIndex = 2;
	private final int fChannelCount = 2;
	
	/**
	 * Brush ids are this prefix followed by brushCounter, so the first distinct brush is "br1".
	 */
	private final String brushPrefix = "br";

	/**
	 * Created lazily by startStroke unless a subclass supplies it up front.
	 */
	protected com.hp.hpl.inkml.Ink inkDocument;
	protected xx.StrokePainter currentStroke;
	/**
	 * Segment painters in the order their strokes started; commitTrace drops the last one when its
	 * trace is too short, so index j should match committed trace j, which is how
	 * StrokeRenderer.drawStrokes pairs them.
	 */
	private ArrayList<xx.SegmentStrokePainter> renderers;
	/**
	 * Built on the first draw and reused by every later draw.
	 */
	private StrokeRenderer strokeRenderer;
	/**
	 * Point buffer of the open stroke; null means no stroke is in progress, which addPoint,
	 * drawCurrent and commitTrace all test.
	 */
	private com.hp.hpl.inkml.TraceChannels trace;
	protected Brush brush;
	private boolean fitToCurve = true;
	private boolean pressureMode;
	private boolean tiltMode;
	private ArrayList<com.hp.hpl.inkml.Brush> brushes = new ArrayList<com.hp.hpl.inkml.Brush>();
	/**
	 * 1-based position of the current brush in brushes; 0 until addBrush first runs.
	 */
	private int brushCounter = 0;
	
	/**
	 * Bounds of added points in input coordinates, before the getPixelsPerCm() scaling that
	 * addPoint applies to stored points.
	 */
	protected RectF bounds = new RectF();
	protected boolean firstPoint = true;

	public InkWriter() {
		
	}
	
	// close last trace
	private void commitTrace() {
		// With no open stroke there is nothing to commit, so endStroke may be called more than
		// once.
		if (trace == null) {
			return;
		}
		// Two or more points become a trace tagged with the current brush id and the shared
		// context; a shorter buffer is discarded.
		if (trace.size() >= 2) {
			com.hp.hpl.inkml.Trace inkTrace = new com.hp.hpl.inkml.Trace();
			inkTrace.setAttribute("brushRef", "#" + brushId());
			inkTrace.setAttribute("contextRef", "#" + contextId);
			com.hp.hpl.inkml.Context ctx = inkDocument.getCurrentContext();
			Definitions definitions = inkDocument.getDefinitions();
			// A resolution failure is ignored and the trace is still stored.
			try {
				inkTrace.resolveAssociatedContext(ctx, definitions);
			} catch (InkMLException e) {}
			inkTrace.setTraceChannels(trace);

			// store the ink scale on the trace
			inkTrace.scaleX = getPixelsPerCm();
			// StrokeRenderer reads these back through StrokeTrace and scales the canvas by their
			// inverse, undoing the multiplication addPoint applied to each coordinate.
			inkTrace.scaleY = getPixelsPerCm();

			inkDocument.addTrace(inkTrace);

			// The buffer is cleared before the listener is told, so the stroke counts as closed
			// from then on.
			trace = null;

			InkListener l = InkListener.getInstance();
			if (l != null) {
				l.onStrokeEnd();
			}

		} else {
			// A short trace is dropped along with its segment painter, keeping painters paired with traces.
			if (renderers != null && !renderers.isEmpty()
					&& renderers.get(renderers.size() - 1) == currentStroke) {
				renderers.remove(renderers.size() - 1);
			}
			trace = null;
		}
	}

	/**
	 * Converts pen settings into an InkML brush. Only the last six hex digits of the color are
	 * kept, so alpha is dropped: 0xFF112233 gives "#112233", while shorter hex strings stay as
	 * they are. The width is width * getPixelsPerCm() / 1000, so 1000 gives 26.458334. Height
	 * equals width, doubled for a rectangle tip.
	 */
	private com.hp.hpl.inkml.Brush createBrush(int color, float width,
			boolean rasterOpEquals, Brush.TipShape tipShape) {

		com.hp.hpl.inkml.Brush b = new com.hp.hpl.inkml.Brush();
		// 6 digit color only
		String s = Integer.toHexString(color);
		if (s.length() > 6) {
			s = s.substring(s.length() - 6, s.length());
		}
		b.addProperty("color", "#" + s);

		// convert the width to cm
		float w = width * getPixelsPerCm() / 1000f;

		// rectangle width is narrower than height
		float h = w;
		if (tipShape == Brush.TipShape.rectangle) {
			h *= 2;
		}

		b.addProperty("width", String.valueOf(w), "cm");
		b.addProperty("height", String.valueOf(h), "cm");

		if (rasterOpEquals) {
			b.addProperty("rasterOp", Brush.RasterOp.maskPen.toString());
		}
		b.addProperty("tip", tipShape.toString());

		// Read when the brush is created, so setFitToCurve only affects brushes built afterwards.
		if (fitToCurve) {
			b.addProperty("fitToCurve", String.valueOf(1));
		}

		
		return b;

	}

	/**
	 * Describes one ink source: decimal X and Y channels in cm, an F pressure channel with maximum
	 * 1023 when pressure is enabled, and matching per-channel resolution properties. The result is
	 * wrapped in a context carrying contextId.
	 */
	private com.hp.hpl.inkml.Context createTraceFormat(final boolean pressureEnabled) {

		TraceFormat f = new TraceFormat();

		com.hp.hpl.inkml.Channel x = new com.hp.hpl.inkml.Channel("X", coordType);
		x.setUnits("cm");
		f.addChannel(x);

		com.hp.hpl.inkml.Channel y = new com.hp.hpl.inkml.Channel("Y", coordType);
		y.setUnits("cm");
		f.addChannel(y);

		if (pressureEnabled) {
			com.hp.hpl.inkml.Channel fChannel = new com.hp.hpl.inkml.Channel("F", coordType);
			fChannel.setUnits("dev");
			// max pressure value
			fChannel.setMax(Integer.toString(1023));
			f.addChannel(fChannel);
		}

		ChannelProperties channelList = new ChannelProperties();
		channelList.addChannelProperty(new ChannelProperty("X", "resolution", 28.36041, "1/cm"));
		channelList.addChannelProperty(new ChannelProperty("Y", "resolution", 28.36041, "1/cm"));
		if (pressureEnabled) {
			channelList.addChannelProperty(new ChannelProperty("F", "resolution", 1.0, "1/dev"));
		}

		InkSource src = new InkSource();
		src.setTraceFormat(f);
		src.setChannelProperties(channelList);
		src.setId(inkSourceId);

		com.hp.hpl.inkml.Context ctx = new com.hp.hpl.inkml.Context();
		ctx.setId(contextId);
		ctx.setInkSource(src);

		return ctx;
	}

	private String brushId() {
		return brushPrefix + brushCounter;
	}

	/**
	 * Linear search that compares brushes by their serialized property text; returns -1 when none
	 * matches.
	 */
	private int indexOfBrush(com.hp.hpl.inkml.Brush brush) {
		for (int i = 0; i < brushes.size(); i++) {
			if (brushes.get(i).propertiesToInkML().equals(brush.propertiesToInkML())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Deduplicates brushes. A new brush is appended, takes prefix plus the new list size as its id
	 * (the third distinct brush becomes "br3"), and is added to the document definitions;
	 * brushCounter then points at it.
	 */
	private com.hp.hpl.inkml.Brush addBrush(int color, float width, boolean rasterOpEquals,
			Brush.TipShape tipShape) {

		com.hp.hpl.inkml.Brush brush = createBrush(color, width, rasterOpEquals, tipShape);
		int index = indexOfBrush(brush);
		if (index >= 0) {
			// An existing brush is reused: index 1 makes the id "br2". It is returned so
			// startStroke rebuilds the current Brush from it.
			brushCounter = index + 1;
			return brushes.get(index);
		}
		brushes.add(brush);
		brushCounter = brushes.size();
		brush.setId(brushId());
		inkDocument.getDefinitions().addBrush(brush);

		return brush;
	}

	/**
	 * Extends the bounds to contain the point. The else-if is enough because once initialized left
	 * <= right always holds. Example: (5,5) then (2,8) gives left 2, right 5, top 5, bottom 8.
	 */
	private void updateBounds(float x, float y) {
		if (firstPoint) {
			firstPoint = false;
			bounds.right = bounds.left = x;
			bounds.bottom = bounds.top = y;
			return;
		}
		if (bounds.left > x) {
			bounds.left = x;
		} else if (bounds.right < x) {
			bounds.right = x;
		}
		if (bounds.top > y) {
			bounds.top = y;
		} else if (bounds.bottom < y) {
			bounds.bottom = y;
		}
	}

	// create new trace
	public void startStroke(int color, float width, boolean rasterOpEquals,
			Brush.TipShape tipShape, boolean requestedPressureEnabled) {

		// The document and context are built once, so only the first call's pressure flag decides
		// whether the context has an F channel; later calls only decide whether their own trace
		// stores pressure.
		if (inkDocument == null) {
			inkDocument = new com.hp.hpl.inkml.Ink();
			final com.hp.hpl.inkml.Context ctx = createTraceFormat(requestedPressureEnabled);
			inkDocument.getDefinitions().addContext(ctx);
			firstPoint = true;
		}

		// A local that shadows the field; -1 tells TraceChannels and addPoint that this stroke has
		// no pressure column.
		int fIndex = -1;
		if (requestedPressureEnabled) {
			fIndex = this.fIndex;
		}

		// This must run before addBrush, because commitTrace tags the old trace with brushId(),
		// which addBrush changes.
		if (trace != null) {
			// clean up any previous trace
			commitTrace();
		}

		com.hp.hpl.inkml.Brush brushToAdd = addBrush(color, width, rasterOpEquals, tipShape);
		// create trace for adding of coordinates
		trace = new com.hp.hpl.inkml.TraceChannels(coordType, xIndex, yIndex, fIndex);
		
		// The drawing Brush is rebuilt from the stored InkML brush, and its width and height are
		// multiplied by 1000 to reverse createBrush's division by 1000.
		brush = Brush.fromInkML(brushToAdd);
		brush.setWidth(brush.getWidth() * 1000);
		brush.setHeight(brush.getHeight() * 1000);
		brush.setMaxFChannel(requestedPressureEnabled);
		currentStroke = xx.StrokeFactory.createPainter(brush);

		// Only segment painters are remembered, for draw to hand to the renderer; commitTrace
		// depends on the newest one being last in the list.
		if (xx.StrokeFactory.usesSegments(brush)) {
			if (this.renderers == null) {
				this.renderers = new ArrayList<xx.SegmentStrokePainter>();
			}
			((xx.SegmentStrokePainter) currentStroke).setAccumulating(true);
			this.renderers.add((xx.SegmentStrokePainter) currentStroke);
		}

		InkListener l = InkListener.getInstance();
		if (l != null) {
			l.onStrokeEnd();
		}

	}

	/**
	 * Draws every committed trace: the canvas is moved to the bounds' top-left, and the renderer
	 * fits the ink into the bounds' width and height with resize on.
	 */
	public void draw(Canvas c, Paint paint, Path path, float scale,
			boolean hasSelection) {
		RectF bounds = getBounds();

		c.save();
		c.translate(bounds.left, bounds.top);

		if (strokeRenderer == null) {
			strokeRenderer = new StrokeRenderer(inkDocument,
				pressureMode, tiltMode);
		}
		
		// get up-to-date brushes as well
		if (xx.StrokeFactory.usesSegments(brush)) {
			strokeRenderer.setShapes(renderers);
		}
		strokeRenderer.drawWithOptions(c, paint, path, bounds.width(),
				bounds.height(), scale, hasSelection, false, true);
		c.restore();
	}

	// draw preview of current part
	public void drawCurrent(Canvas c, Paint paint, Path path, float scale, boolean hasSelection, float x, float y) {
		// With no open stroke, the whole document is drawn instead.
		if (trace == null) {
			draw(c, paint, path, scale, hasSelection); 
		} else {
			if (brush == null) {
				return;
			}
			// The preview needs at least three points; the paint is sized with scale times
			// getPixelsPerCm().
			if (trace.size() <= 2) {
				return;
			}
			float ppcm = getPixelsPerCm();
			vx.BrushPainter.apply(paint, brush, scale * ppcm, false,
					hasSelection);
			xx.StrokePainter stroke = this.currentStroke;
			// x and y act as point scales: a stored coordinate ppcm * px is multiplied by x while
			// the canvas is scaled by 1 / ppcm, so it lands at px * x. A non-null renderers list
			// selects the segment-painter path.
			StrokeRenderer.drawTrace(c, paint, path, stroke, trace, brush, ppcm, ppcm, x, y, false, renderers != null);
			
			InkListener l = InkListener.getInstance();
			if (l != null) {
				l.onDrawPreview(c, paint, path, stroke, trace, brush, ppcm, ppcm, x, y);
			}
		}
	}

	public void endStroke() {
		commitTrace();
	}

	public com.hp.hpl.inkml.Ink getInkDocument() {
		return inkDocument;
	}

	public RectF getBounds() {
		return bounds;
	}

	public float getPixelsPerCm() {
		return 26.458334F;
	}

	// add point to trace
	public void addPoint(float x, float y, float pressure) {
		if (trace == null) {
			// no stroke started, ignore the point
			return;
		}

		// Whether a pressure column exists was fixed by startStroke, not by this call.
		final int fIndex = trace.getFIndex();
		final boolean hasPressure = -1 != fIndex;

		Object point[] = new Object[hasPressure ? fChannelCount + 1
				: fChannelCount];

		// Stored coordinates are multiplied by getPixelsPerCm(), so x = 10 is stored as 264.58334,
		// while updateBounds receives the unscaled 10.
		point[xIndex] = getPixelsPerCm() * x;
		point[yIndex] = getPixelsPerCm() * y;

		if (hasPressure) {
			// clean up pressure as 0f if it's 0f, -0f or negative
			if (pressure <= 0f) {
				pressure = 0f;
			} else {
				// Positive pressure is multiplied by the brush's max F channel value; the
				// renderers divide by that value again when drawing.
				pressure = Math.abs(pressure * brush.getMaxFChannel());
			}
			point[fIndex] = pressure;
		}

		trace.add(point);
		updateBounds(x, y);
	}

	// update color for current trace
	public void setColor(int color) {
		// Recolors the live renderer's strokes and the document's brush definitions, whichever
		// exist.
		if (strokeRenderer != null) {
			strokeRenderer.setColor(color);
		}
		if (inkDocument != null) {
			String s = Integer.toHexString(color);
			// Shorter hex forms are padded with leading zeros to 6 digits.
			String last6 = s.length() >= 6 ? s.substring(s.length() - 6)
					: "000000".substring(s.length()) + s;
			inkDocument.getDefinitions().setBrushColor("#" + last6);
		}
	}

	// update width for current trace
	public void setWidth(float width) {
		// Uses the same conversion as createBrush, so 1000 becomes 26.458334 cm; the value is
		// applied to both width and height whatever the tip shape.
		final float widthCm = width * 26.458334f / 1000f;

		if (strokeRenderer != null) {
			
			strokeRenderer.setWidth(widthCm);
		}

		if (inkDocument != null) {
			// only brush "br1" is updated
			inkDocument.getDefinitions().setBrushSize("br1", "width",
					String.valueOf(widthCm), "cm");
			inkDocument.getDefinitions().setBrushSize("br1", "height",
					String.valueOf(widthCm), "cm");
		}
	}

	/**
	 * Only read by createBrush, so it affects brushes created afterwards.
	 */
	public void setFitToCurve(boolean fitToCurve) {
		this.fitToCurve = fitToCurve;
	}

	/**
	 * Read only when draw first builds strokeRenderer.
	 */
	public void setTiltMode(boolean tiltMode) {
		this.tiltMode = tiltMode;
	}

	public void setPressureMode(boolean pressureMode) {
		this.pressureMode = pressureMode;
	}

}
