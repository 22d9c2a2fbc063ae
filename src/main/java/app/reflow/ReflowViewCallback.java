/*
 * Callbacks from a reflow view: a sub page drawn, updated or replaced with its bitmap, zoom and
 * scroll changes, a page switch, and the end of loading.
 */
package app.reflow;

import android.graphics.Bitmap;

import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;

public interface ReflowViewCallback {
    void onSubPageDrawn(ReflowScreen subPage, Bitmap pageBitmap);

    void onScaleChanged(float newZoom, boolean immediately);

    void onScrollChanged(float scrollRatio);

    void onSubPageUpdated(ReflowScreen subPage, Bitmap pageBitmap);

    void onSubPageReplaced(ReflowScreen subPage, Bitmap pageBitmap);

    void onLoadingFinished();

    void onPageSwitched(int newPageNumber);
}
