/*
 * Registers an anonymous PageRectListener with the ViewportTracker singleton at construction and
 * passes each reported pair of rectangles to the abstract onRenderChanged. dispose unregisters it
 * before the base disposal.
 */
package pdf.scroll;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import reader.render.PageRectListener;
import reader.render.ViewportTracker;

public abstract class RenderScrollView
  extends PageScrollView
{
  public RenderScrollView(PDFRenderView paramPDFRenderView)
  {
    super(paramPDFRenderView);
    // renderListener is already set here, because field initializers run right after super
    // returns.
    ViewportTracker.getInstance().addPageRectListener(this.renderListener);
  }
  
  public void dispose()
  {
    ViewportTracker.getInstance().removePageRectListener(this.renderListener);
    super.dispose();
  }
  
  protected abstract void onRenderChanged(RectF paramRectF1, RectF paramRectF2);
  
  private PageRectListener renderListener = new PageRectListener()
  {
    public void onPageRectChanged(RectF paramAnonymousRectF1, RectF paramAnonymousRectF2)
    {
      RenderScrollView.this.onRenderChanged(paramAnonymousRectF1, paramAnonymousRectF2);
    }
  };
}
