/*
 * Paging by swipe works only while the flag is set; when it is cleared, both touch hooks return
 * false and the pager ignores touches.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swipe paging can be switched off; pages can still be selected in code.
 */
public class PDFViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves every touch to the child views while paging is off.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off, the pager also does not scroll from touches it receives directly.
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
