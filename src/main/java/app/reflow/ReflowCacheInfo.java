/*
 * Records where one reflowed screen sits in the layout. It extends the page slot of the screen's
 * first page and keeps the screen, its screen number and a copy of the given rectangle, whose left
 * and top also become the slot's offsets.
 */
package app.reflow;

import android.graphics.RectF;

import app.layout.PageSlot;
import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import check.Preconditions;

/**
 * Layout slot of a reflowed sub page.
 */
public class ReflowCacheInfo extends PageSlot {

   private ReflowScreen subPageInfo = null;
   private int screenNumber = -1;

   public ReflowCacheInfo(ReflowScreen subPageInfo, int screenNumber, RectF rect) {
      super(subPageInfo.getFirstPage());
      Preconditions.checkNotNull(subPageInfo);
      this.subPageInfo = subPageInfo;
      this.screenNumber = screenNumber;
      // Copies the coordinates instead of keeping the caller's RectF, so later changes to rect do
      // not move this slot.
      this.bounds.set(rect.left, rect.top, rect.right, rect.bottom);
      this.left = rect.left;
      this.top = rect.top;
   }

   public int getScreenNumber() {
      return screenNumber;
   }

   public ReflowScreen getSubPageInfo() {
      return subPageInfo;
   }

   @Override
   public String toString() {
      return "[ReflowCacheinfo: mSubPageIndex = "
            + subPageInfo + " , mScreenNumber = "
            + screenNumber + " , offsetX = " + left
            + " , offsetY = " + top + " , rect = " + bounds + "]";
   }
}
