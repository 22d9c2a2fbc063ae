/*
 * A single-method callback for drawing onto a given Canvas with a Paint that the caller supplies.
 */
package app.editor.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface CanvasDrawer {
     void draw(Canvas canvas, Paint paint);
}
