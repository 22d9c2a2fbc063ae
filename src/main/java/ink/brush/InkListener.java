package ink.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

/**
 * An InkListener is here so that ohters can intercept and receive notice of
 * what's going on during ink drawing.
 * 
 */
public class InkListener {

	/**
	 * Always returns null, so every caller's null check skips the notification.
	 */
	public static InkListener getInstance() {
		return null;
	}

	/**
	 * Notifies the listener of a touch event.
	 */
	public void onTouchDown(final MotionEvent e) {
		throw null;
	}

	/**
	 * Notifies the listener of a touch event.
	 */
	public void onTouchMove(final MotionEvent e) {
		throw null;
	}

	/**
	 * Notifies the listener when a stroke is started or finished.
	 */
	public void onStrokeEnd() {
		// InkWriter calls this both when a stroke starts and when a trace is committed.
		throw null;
	}

	public void onDrawPreview(Canvas canvas, Paint paint, Path path, xx.StrokePainter stroke, com.hp.hpl.inkml.TraceChannels trace, Brush brush, float x, float y, float xOffset, float yOffset) {
		throw null;
	}
}
