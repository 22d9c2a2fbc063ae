/*
 * A PopupWindow subclass whose constructor, setters and show methods each pass their arguments
 * straight to PopupWindow, so it shows, positions and dismisses just as the base class does.
 */
package ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class InterceptPopupWindow extends PopupWindow {

    private View.OnTouchListener init = null;

    private OnDismissListener dismissListener = null;

    public InterceptPopupWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void setTouchInterceptor(View.OnTouchListener l) {
        super.setTouchInterceptor(l);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Places the popup in the parent's window at x and y, measured from the side that gravity
     * selects.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * xoff and yoff shift the popup, in pixels, from its default spot below the anchor.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * gravity aligns the popup against the anchor before the offsets are applied.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
