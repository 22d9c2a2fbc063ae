/*
 * Keeps a subclass in step with one viewport rect: construction registers a listener with
 * ViewportManager under getKey(), each change reaches applyRect with animate set to false, and
 * dispose removes that same listener under getKey() again.
 */
package app.canvas.rect;

import android.graphics.RectF;

import app.lifecycle.Disposable;

import app.viewport.ViewportListener;
import app.viewport.ViewportManager;

public abstract class BaseRectListener implements Disposable {

    private final ViewportListener listener = (key, oldByes, newBytes) -> onRectChanged(key, oldByes, newBytes);

    public BaseRectListener() {
        // getKey() runs here, during construction, so the key it returns cannot depend on subclass
        // fields that are assigned later.
        ViewportManager.getInstance().addListenerFor(getKey(), listener);
    }

    public abstract int getKey();

    public abstract void onRelease();


    private void onRectChanged(int key, RectF oldRect, RectF newRect) {
        applyRect(oldRect, false);

    }

    public abstract void applyRect(RectF rectf, boolean animate);

    public abstract void onRectSet(RectF rectf);

    @Override
    public void dispose() {
        ViewportManager.getInstance().removeListenerFor(getKey(), listener);
    }
}
