/*
 * A vertical or horizontal LinearLayout that turns on fitsSystemWindows for itself in every
 * constructor and then removes the top inset from its padding. Content therefore gets side and
 * bottom system insets as padding but extends to the top edge.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MiuiV6RootView extends LinearLayout {

    public MiuiV6RootView(final Context context) {
        super(context);

        enableFitsSystemWindows();
    }

    public MiuiV6RootView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        enableFitsSystemWindows();
    }

    public MiuiV6RootView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        enableFitsSystemWindows();
    }

    /**
     * Calls View's setFitsSystemWindows through reflection; if any of the caught reflection
     * exceptions is thrown, the view keeps its default setting.
     */
    public void enableFitsSystemWindows() {
        try {
            final Method fitsSystemWindowsMethod = View.class.getDeclaredMethod(
                    "setFitsSystemWindows", boolean.class);
            fitsSystemWindowsMethod.setAccessible(true);
            fitsSystemWindowsMethod.invoke(this, true);
        } catch (final NoSuchMethodException e) {
            // ignored
        } catch (final IllegalAccessException e) {
            // ignored
        } catch (final IllegalArgumentException e) {
            // ignored
        } catch (final InvocationTargetException e) {
            // ignored
        }
    }

    @Override
    protected boolean fitSystemWindows(final Rect insets) {
        // The super call applies the insets as padding and yields the consumed result that is
        // returned unchanged.
        boolean rst = super.fitSystemWindows(insets);
        // drop the top inset so the content starts at the top edge
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        return rst;
    }

    public void setCustomOnApplyWindowInsetsListener(
            MiuiV6RootView.WindowInsetsListener windowInsetsListener) {
    }

    public interface WindowInsetsListener {
    }
}
