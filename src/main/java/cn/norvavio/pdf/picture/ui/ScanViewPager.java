package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that a subclass can mark as being dragged, so that the pager settles on a page when
 * the gesture it handled itself ends.
 */
public class ScanViewPager extends ViewPager {
    private static Field beingDraggedField;

    public ScanViewPager(Context context) {
        super(context);
    }

    public ScanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets ViewPager's own drag flag, which its touch handling reads on the next event. */
    protected void setIsBeingDragged(boolean dragged) {
        try {
            if (beingDraggedField == null) {
                beingDraggedField = ViewPager.class.getDeclaredField("mIsBeingDragged");
                beingDraggedField.setAccessible(true);
            }
            beingDraggedField.setBoolean(this, dragged);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
