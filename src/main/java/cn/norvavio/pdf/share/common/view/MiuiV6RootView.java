/*
 * A LinearLayout root that turns on fitsSystemWindows through reflection in every constructor.
 * When insets are then applied as padding, it forces the top padding back to zero, so left, right
 * and bottom insets keep their padding but the top does not.
 */
package cn.norvavio.pdf.share.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MiuiV6RootView extends LinearLayout {

    public MiuiV6RootView(Context context) {
        super(context);
        enableFitsSystemWindows();
    }

    public MiuiV6RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableFitsSystemWindows();
    }

    public MiuiV6RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableFitsSystemWindows();
    }

    /**
     * 通过反射调用 setFitsSystemWindows(true)，界面会留出状态栏的位置。
     */
    public void enableFitsSystemWindows() {
        Method myMethod = null;
        try {
            myMethod = View.class.getDeclaredMethod("setFitsSystemWindows",
                    boolean.class);
            myMethod.setAccessible(true);
            // Any of the four reflection exceptions is swallowed, leaving the view's
            // fitsSystemWindows setting as it was.
            myMethod.invoke(this, true);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }

    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        boolean ret = super.fitSystemWindows(insets);
        // Only the top is reset after super has applied the insets. For example, insets of top 72
        // and bottom 48 end as top padding 0 and bottom 48.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        return ret;
    }

    public void setCustomOnApplyWindowInsetsListener(WindowInsetsListener listener) {

    }

    public interface WindowInsetsListener {

    }
}
