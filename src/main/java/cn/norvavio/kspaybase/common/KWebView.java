/*
 * A web view that reports it can always scroll vertically until the page has hit a vertical scroll
 * limit, and that keeps a lazily created, thread-safe set of URL strings. onOverScrolled records
 * whether the last overscroll was clamped vertically, and touch down and up clear that flag again.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.concurrent.ConcurrentSkipListSet;

public class KWebView extends BussinesSecurityWebView {
     protected ConcurrentSkipListSet<String> collectUrls;
     /**
      * Set from the vertical clamp in onOverScrolled and cleared on touch down or up.
      */
     boolean overScrolled = false;
     public KWebView(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
     }

     @Override
     public boolean canScrollVertically(int direction) {
         // Until a vertical clamp has been seen, this returns true for both directions regardless
         // of content position.
         if (!overScrolled) {
             return true;
         }
         return super.canScrollVertically(direction);
     }

     public KWebView(Context context, AttributeSet attrs) {
         super(context, attrs);
     }

     public KWebView(Context context) {
         super(context);
     }

     /**
      * ConcurrentSkipListSet keeps the strings sorted, drops duplicates and rejects null elements.
      */
     public  ConcurrentSkipListSet<String> getCollectUrls() {
         if (this.collectUrls == null) {
             this.collectUrls = new ConcurrentSkipListSet<>();
         }
         return this.collectUrls;
     }

     @Override
     protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
         super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
         overScrolled = clampedY;
     }

     @Override
     public boolean onTouchEvent(MotionEvent event) {
         // Masking strips the pointer index bits, so the check also matches multi-touch action
         // codes.
         switch (event.getAction() & MotionEvent.ACTION_MASK) {
             case MotionEvent.ACTION_DOWN:
             case MotionEvent.ACTION_UP:
                 this.overScrolled = false;
                 break;

         }
         return super.onTouchEvent(event);
     }
}
