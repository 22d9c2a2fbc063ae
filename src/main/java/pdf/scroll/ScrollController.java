/*
 * Contract for scroll and zoom controllers, extending ScrollableView. PageScrollView implements
 * it, applying scroll deltas through scrollByWithOverscroll and forwarding zooms to ZoomScroller.
 */
package pdf.scroll;

import app.cloud.storage.ScrollableView;

public abstract interface ScrollController
  extends ScrollableView
{
  public abstract boolean canOverScroll();
  
  public abstract void computeScroll();
  
  /**
   * In PageScrollView the int is a duration and the boolean decides whether an active scroll is
   * stopped first.
   */
  public abstract boolean fling(float paramFloat1, float paramFloat2, int paramInt, boolean paramBoolean);
  
  public abstract boolean flingWithDefaultDuration(float paramFloat1, float paramFloat2);
  
  public abstract boolean flingWithDuration(float paramFloat1, float paramFloat2, int paramInt);
  
  public abstract float getScale();
  
  public abstract boolean isAnimating();
  
  /**
   * PageScrollView leaves this to its subclasses.
   */
  public abstract boolean isOverscrollAllowed(boolean paramBoolean);
  
  public abstract boolean isScrolling();
  
  public abstract void onSizeChanged();
  
  public abstract boolean scrollAndScale(float paramFloat1, float paramFloat2, float paramFloat3);
  
  public abstract boolean scrollBy(float paramFloat1, float paramFloat2);
  
  /**
   * In PageScrollView the boolean is the bounce flag, and a false return stops the running scroll.
   */
  public abstract boolean scrollByWithOverscroll(float paramFloat1, float paramFloat2, boolean paramBoolean);
  
  public abstract void startFling(float paramFloat1, float paramFloat2);
  
  public abstract void stopScroll();
  
  public abstract boolean zoomTo(ScaleParams paramScaleParams);
  
  public abstract boolean zoomWithDuration(ScaleParams paramScaleParams, int paramInt);
}
