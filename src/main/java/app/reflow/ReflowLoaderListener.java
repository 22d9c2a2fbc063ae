/*
 * Callbacks for loading restarts, screen changes by slot index, and rendered tiles becoming shown,
 * ready or pending.
 */
package app.reflow;

import app.reflow2.RenderTile;

public interface ReflowLoaderListener {
    void onLoadingStarted();
    void onPageChanged(int realIndex);
    void onBitmapShown(RenderTile preBitmap);
    void onBitmapReady(RenderTile nxtBitmap);
    void onBitmapPending(RenderTile curBitmap);
}
