/*
 * Renders the strokes of an InkML document onto an Android canvas. The public draw entry points
 * lead into drawScaled, which fits the ink bounding rectangle into a target size. drawStrokes then
 * walks each StrokeTrace, resizes its shared brush for the moment, applies the paint and calls
 * drawStroke. drawStroke undoes the trace scale on the canvas and picks a path: segment painters
 * from setShapes continue after their last segment, other painters redraw the whole trace, and a
 * one-point trace becomes a dot. The static drawTrace lets callers preview an open trace with the
 * same code.
 */
package ink.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Iterator;

public class StrokeRenderer {


	/**
	 * When set, paint colors are darkened: for every stroke if alwaysRecolor holds, otherwise only
	 * for pure white or black.
	 */
	private boolean recolor;
	private boolean alwaysRecolor = true;
	private com.hp.hpl.inkml.Ink ink;
	/**
	 * Segment painters matched to strokes by position; stroke j reuses shapes[j] when that index
	 * exists.
	 */
	private ArrayList<xx.SegmentStrokePainter> shapes;

	public StrokeRenderer(final com.hp.hpl.inkml.Ink ink) {
		this(ink, false);
	}

	public static void drawTrace(final Canvas canvas, final Paint paint,
			final Path path, final xx.StrokePainter stroke, final com.hp.hpl.inkml.TraceChannels trace,
			final Brush brush, final float scaleX, final float scaleY, final float pointScaleX, final float pointScaleY,
			boolean clear, boolean destination) {
		drawStroke(canvas, paint, path, stroke, trace, brush, scaleX, scaleY, pointScaleX, pointScaleY, clear, destination, true);
	}

	/**
	 * The canvas is scaled by 1/scaleX and 1/scaleY to undo the trace scale that was stored with
	 * the points. reset clears the shared path first. An empty trace draws nothing.
	 */
	private static void drawStroke(final Canvas canvas, final Paint paint,
			final Path path, final xx.StrokePainter stroke, final com.hp.hpl.inkml.TraceChannels trace,
			final Brush brush, final float scaleX, final float scaleY, final float pointScaleX, final float pointScaleY,
			boolean clear, boolean destination, boolean reset) {
		
		canvas.save();

		// scale from ink units to canvas units
		canvas.scale(1f / scaleX, 1f / scaleY);
		final int size = trace.size();
		if (size > 1) {
			if (destination) {
				drawShapeStroke(canvas, paint, path, (xx.SegmentStrokePainter) stroke, trace,
						brush, pointScaleX, pointScaleY, clear, reset);
			} else {
				drawGenericStroke(canvas, paint, path, stroke, trace, brush, pointScaleX, pointScaleY, clear, reset);
			}
		} else if (size == 1) {
			drawPoint(canvas, paint, trace, 0, pointScaleX, pointScaleY);
		}
		canvas.restore();
	}

	// draws the whole trace with a fresh painter
	private static void drawGenericStroke(final Canvas canvas,
			final Paint paint, final Path path,
			final xx.StrokePainter stroke, final com.hp.hpl.inkml.TraceChannels trace, final Brush brush, final float pointScaleX, final float pointScaleY, boolean clear, boolean reset) {

		// When the brush has a positive max and the trace has an F column, each point's pressure
		// becomes r = |f / maxf| capped at 1, so 511.5 with a max of 1023 gives 0.5; otherwise r
		// stays 1.
		if (reset) {
			path.reset();
		}
		final int xIndex = trace.getXIndex();
		final int yIndex = trace.getYIndex();
		final int fIndex = trace.getFIndex();

		float channelf;
		final float maxf = brush.getMaxFChannel();
		boolean channelFEnabled = false;
		if (maxf > 0f && fIndex >= 0) {
			// pressure is scaled by its absolute value
			channelFEnabled = true;
		}

		float x, y;

		Iterator<Object[]> it = trace.iterator();

		// at least one point
		Object point[] = it.next();
		x = ((Float) point[xIndex]) * pointScaleX;
		y = ((Float) point[yIndex]) * pointScaleY;
		float r;

		if (channelFEnabled) {
			channelf = Math.abs(((Float) point[fIndex]) / maxf);
			r = Math.min(1f, channelf);
		} else {
			// if not defined/enabled
			r = 1f;
		}

		stroke.begin(path, brush, x, y, r);

		while (it.hasNext()) {
			point = it.next();
			x = ((Float) point[xIndex]) * pointScaleX;
			y = ((Float) point[yIndex]) * pointScaleY;

			if (channelFEnabled) {
				channelf = Math.abs(((Float) point[fIndex]) / maxf);
				r = channelf;

			}

			r = Math.min(1f, r);
			stroke.addPoint(x, y, r);

		}
		stroke.finish(clear);
		stroke.paint(canvas, paint);
	}

	// draws the trace with a segment painter, continuing after its last segment
	private static void drawShapeStroke(final Canvas canvas,
			final Paint paint, final Path path,
			final xx.SegmentStrokePainter stroke, final com.hp.hpl.inkml.TraceChannels trace, final Brush brush, final float pointScaleX, final float pointScaleY, boolean clear, boolean reset) {

		// Unlike drawGenericStroke, the pressure ratio here is neither made absolute nor capped at
		// 1.
		if (reset) {
			path.reset();
		}
		final int xIndex = trace.getXIndex();
		final int yIndex = trace.getYIndex();
		final int fIndex = trace.getFIndex();

		final float maxf = brush.getMaxFChannel();
		boolean channelFEnabled = false;
		if (maxf > 0f && fIndex >= 0) {
			channelFEnabled = true;
		}

		float x, y;

		final int size = trace.size();

		Object point[] = trace.get(0);

		x = ((Float) point[xIndex]) * pointScaleX;
		y = ((Float) point[yIndex]) * pointScaleY;
		float f;

		if (channelFEnabled) {
			f = (Float) point[fIndex] / maxf;
		} else {
			f = 1f;
		}

		// segmentIndex is how far the painter has already drawn. At 0 it begins afresh; otherwise
		// it opens a new segment and the loop resumes at point segmentIndex + 1, so index 4 on a
		// 10-point trace adds points 5 to 9.
		int segmentIndex = stroke.getSegmentIndex();
		if (segmentIndex == 0) {
			stroke.begin(path, brush, x, y, f);
		} else {
			stroke.startNewSegment();
		}
		for (int i = segmentIndex + 1; i < size; i++) {
			point = trace.get(i);
			x = ((Float) point[xIndex]) * pointScaleX;
			y = ((Float) point[yIndex]) * pointScaleY;

			if (channelFEnabled) {
				f = (Float) point[fIndex] / maxf;
			}
			stroke.addPoint(x, y, f);
		}
		stroke.finish(clear);
		stroke.paint(canvas, paint);
	}

	/**
	 * Draws a single trace point as a dot with the current paint, scaled by the zoom factors.
	 */
	private static void drawPoint(Canvas canvas, Paint paint,
			final com.hp.hpl.inkml.TraceChannels trace, final int index, float zoomX, float zoomY) {
		final Object point[] = trace.get(index);
		final int xIndex = trace.getXIndex();
		final int yIndex = trace.getYIndex();
		canvas.drawPoint(((Float) point[xIndex]) * zoomX,
				((Float) point[yIndex]) * zoomY, paint);
	}

	/**
	 * getFitScale gives per-axis factors that fit the bounds into w by h. The translate moves the
	 * bounds' top-left to the origin in scaled units. The canvas itself is scaled only with
	 * resize; without it, the factors reach drawStroke as point scales instead.
	 */
	private void drawScaled(Canvas canvas, Paint paint, Path path, float w,
			float h, float scale, boolean isSelected, boolean clear,
			boolean resize, boolean reset) {
		RectF bounds = getBounds();
		PointF scaleFactor = com.hp.hpl.inkml.Ink.getFitScale(bounds, w, h);
		float scaleX = scaleFactor.x;
		float scaleY = scaleFactor.y;

		canvas.save();

		canvas.translate(-bounds.left * scaleX, -bounds.top * scaleY);
		
		if (resize) {
			canvas.scale(scaleX, scaleY);
		}

		drawStrokes(canvas, paint, path, false, scale, scaleX, scaleY, isSelected, clear, resize, reset);

		canvas.restore();
	}

	// draws every stroke, with its brush sized to the trace scale
	private void drawStrokes(Canvas canvas, Paint paint, Path path,
			boolean clearPaint, float scale, float fillInScaleX, float fillInScaleY, boolean isSelected, boolean clear, boolean resize, boolean reset) {

		ArrayList<StrokeTrace> traces = ink.getStrokes();
		final int count = traces.size();
		for (int j = 0; j < count; j++) {
			StrokeTrace trace = traces.get(j);
			float traceScaleX = trace.getScaleX();
			float traceScaleY = trace.getScaleY();

			com.hp.hpl.inkml.TraceChannels tc = trace.getInkTrace();
			xx.StrokePainter painter;
			Brush brush = trace.getBrush();

			// reuse the segment painters collected while writing
			boolean refilled =
					this.shapes != null && j < this.shapes.size();
			
			if (refilled) {
				painter = shapes.get(j);
			} else {
				painter = xx.StrokeFactory.createPainter(brush);
			}
			
			float brushScaleX = traceScaleX;
			float brushScaleY = traceScaleY;

			// The larger trace scale sizes the paint, multiplied by the caller's scale.
			float max = Math.max(brushScaleX, brushScaleY);
			
			float brushWidth = brush.getWidth();
			float brushHeight = brush.getHeight();
			
			if (!clear) {
				if (brush.getShape() != Brush.TipShape.rectangle) {
					float inkUnitsPerPixel = 26.458334f;
					
					float ppcmX;
					float ppcmY;
					if (resize) {
						// The width in drawing units is brushWidth / (26.458334 / traceScale *
						// fill). With a trace scale of 26.458334, as InkWriter stores, and no
						// resize, ppcm is 1 and the width is unchanged.
						ppcmX = inkUnitsPerPixel / traceScaleX * fillInScaleX;
						ppcmY = inkUnitsPerPixel / traceScaleY * fillInScaleY;
					} else {
						ppcmX = inkUnitsPerPixel / traceScaleX;
						ppcmY = inkUnitsPerPixel / traceScaleY;
					}
					
					final float ppcm = Math.max(ppcmX, ppcmY);
					
					float scaledWidth = (brushWidth / ppcm);
					
					if (scaledWidth != 0f && scale == 0.4f) {
						// keep a minimum width at this scale
						scaledWidth = Math.max(scaledWidth, traceScaleX * 0.25f);
					}
					brush.setWidth(scaledWidth);
				} else {
					
					float ppcmX;
					float ppcmY;
					if (resize) {
						ppcmX = 26.458334f / traceScaleX * fillInScaleX;
						ppcmY = 26.458334f / traceScaleY * fillInScaleY;
					} else {
						ppcmX = 26.458334f / traceScaleX;
						ppcmY = 26.458334f / traceScaleY;
					}
					
					// Rectangle tips scale width and height separately per axis instead of using
					// the larger ratio.
					float scaledHeight = (brushHeight / ppcmY);
					
					brush.setWidth(brushWidth / ppcmX);
					brush.setHeight(scaledHeight);
				}
			}
			vx.BrushPainter.apply(paint, brush, max * scale, clearPaint,
					isSelected);
			int color = paint.getColor();
			// Darkening runs after BrushPainter.apply so it changes the color that apply just set.
			if (this.recolor && (alwaysRecolor || color == Color.WHITE ||
					color == Color.BLACK)) {
				color = ColorUtils.darken(color);
				paint.setColor(color);
			}
			
			// With resize the canvas is already scaled, so points use a factor of 1; otherwise the
			// fit factors scale the points.
			if (resize) {
				drawStroke(canvas, paint, path, painter, tc,
						brush, traceScaleX, traceScaleY, 1f, 1f, true, refilled, reset);
			} else {
				drawStroke(canvas, paint, path, painter, tc,
						brush, traceScaleX, traceScaleY, fillInScaleX, fillInScaleY, true, refilled, reset);
			}
			
			// brushes are shared, so restore their size
			brush.setWidth(brushWidth);
			brush.setHeight(brushHeight);

		}
	}

	/**
	 * Draws into width by height, shrunk to two thirds when showSelection is set (with integer
	 * division, so 100 gives 66). One inset side is then recomputed from the bounds' aspect ratio
	 * and the result is centered. Example: 300x300 with selection and bounds 100x50 gives an inset
	 * of 200 by 100 at offset (50, 100).
	 */
	public void drawToFit(Canvas canvas, int width, int height,
			boolean showSelection, float scale) {

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();

		float insetWidth = (width * 2) / 3;
		float insetHeight = (height * 2) / 3;

		if (!showSelection) {
			insetWidth = width;
			insetHeight = height;
		}

		RectF bounds = getBounds();

		// keep the aspect ratio of the ink bounds
		if (bounds.width() > 0) {
			float ratio = insetWidth / bounds.width();
			insetHeight = (int) (bounds.height() * ratio);
		} else if (bounds.height() > 0) {
			float ratio = insetHeight / bounds.height();
			insetWidth = (int) (bounds.width() * ratio);
		}

		// translate to center
		canvas.save();
		canvas.translate((width - insetWidth) / 2.0F, (height - insetHeight) / 2.0F);
		drawAt(canvas, paint, path, insetWidth, insetHeight, scale, false);
		canvas.restore();
	}

	public void drawAt(Canvas canvas, Paint paint, Path path, float w,
			float h, float scale, boolean showSelection) {
		drawWithFlag(canvas, paint, path, w, h, scale, showSelection, false);
	}

	/**
	 * Always draws without resize and without clear, whatever is passed in.
	 */
	@SuppressWarnings("unused")
	public void drawWithFlag(Canvas canvas, Paint paint, Path path, float w,
			float h, float scale, boolean showSelection, boolean clear) {
		boolean resize = false;

		drawWithOptions(canvas, paint, path, w, h, scale, showSelection,
				false, resize);
	}
	
	/**
	 * Passes reset as true, so the shared path is cleared before each stroke.
	 */
	public void drawWithOptions(Canvas canvas, Paint paint, Path path,
			float w, float h, float scale, boolean showSelection, boolean clear, boolean resize) {
		drawScaled(canvas, paint, path, w, h, scale, showSelection, clear,
				resize, true);
	}

	/**
	 * Returns the width of the first stroke that has a brush, or 0 when there is none.
	 */
	public float getBrushWidth() {
		ArrayList<StrokeTrace> strokes = ink.getStrokes();
		final int count = strokes.size();

		for (int i = 0; i < count; i++) {
			StrokeTrace stroke = strokes.get(i);
			Brush brush = stroke.getBrush();
			if (brush == null) {
				continue;
			}
			return brush.getWidth();
		}
		return 0f;
	}

	public RectF getBounds() {
		return ink.getBoundingRect();
	}

	/**
	 * Painter caches are cleared first because they would otherwise keep the old brush width.
	 */
	public void scaleWidth(float scale) {
		if (shapes != null) {
			for (xx.SegmentStrokePainter painter : shapes) {
				painter.clearCache();
			}
		}

		ArrayList<StrokeTrace> strokes = ink.getStrokes();
		final int count = strokes.size();

		for (int i = 0; i < count; i++) {
			StrokeTrace stroke = strokes.get(i);
			Brush brush = stroke.getBrush();
			if (brush == null) {
				continue;
			}

			brush.setWidth(brush.getWidth() * scale);
		}
	}

	public void setColor(int color) {
		if (ink != null) {
			ArrayList<StrokeTrace> traces = ink.getStrokes();

			for (StrokeTrace trace : traces) {
				trace.getBrush().setColor(color);
			}
		}
	}

	public void setWidth(float cm) {

		if (shapes != null) {
			for (xx.SegmentStrokePainter painter : shapes) {

				// needed because brush width gets modified
				// and desynced from stroke painter

				painter.clearCache();
			}
		}

		if (ink != null) {
			ArrayList<StrokeTrace> traces = ink.getStrokes();

			for (StrokeTrace trace : traces) {
				Brush brush = trace.getBrush();
				// Stores cm times 1000, the same factor StrokeTrace.create applies to brushes read
				// from a document.
				brush.setWidth(1000.0F * cm);
				trace.getBrush()
						.setHeight(
								1000.0F * cm);
			}

		}

	}

	public void setShapes(final ArrayList<xx.SegmentStrokePainter> s) {
		this.shapes = s;
	}

	/**
	 * The document's strokes are prepared once here, before any draw reads getStrokes.
	 */
	public StrokeRenderer(final com.hp.hpl.inkml.Ink ink2, final boolean recolor) {
		this.ink = ink2;
		this.recolor = recolor;
		ink2.prepareStrokes();
	}

	public StrokeRenderer(final com.hp.hpl.inkml.Ink ink2, final boolean recolor,
			final boolean alwaysRecolor) {
		this(ink2, recolor);
		this.alwaysRecolor = alwaysRecolor;
	}

}
