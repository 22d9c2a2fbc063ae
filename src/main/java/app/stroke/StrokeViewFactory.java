/*
 * Picks a stroke view by pen number: 2 gives NormalStrokeView, 1 gives ThickStrokeView, and any
 * other value gives null.
 */
package app.stroke;

import android.content.Context;

import strokeviews.NormalStrokeView;
import strokeviews.ThickStrokeView;

public class StrokeViewFactory {
    public StrokeView create(Context context, int pen) {
        if (pen == 2) {
            return new NormalStrokeView(context);
        }else if (pen == 1) {
            return new ThickStrokeView(context);
        }
        return null;
    }
}
