/*
 * Resizes an activity's content view as the window's visible area changes, such as when a soft
 * keyboard opens or closes. A global layout listener calls adjustLayoutHeight, which compares the
 * visible height with the root view height and rewrites the content layout height. The listener
 * keeps the helper instance alive for as long as the view tree holds it.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int lastVisibleHeight;
    private Activity activity;

    /**
     * Works on the first child of the content frame; if there is none, no listener is added and
     * the helper does nothing.
     */
    private KeyboardResizeHelper(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);

        if (this.contentView == null) {
            return;
        }

        // The anonymous listener references this helper, which is why attach can discard the new
        // instance.
        this.contentView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        KeyboardResizeHelper.this.adjustLayoutHeight();
                    }
                });
        // The cast holds because the child's parent is the content FrameLayout.
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    /**
     * Must be called after the content view is set; otherwise the constructor finds no child.
     */
    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    /**
     * Height of the window's visible display frame, which shrinks when parts of the window are
     * covered.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void adjustLayoutHeight() {
        int visibleHeight = getVisibleHeight();
        // Skips unchanged heights; requestLayout triggers another global layout, so without this
        // check each layout would start another.
        if (visibleHeight != this.lastVisibleHeight) {
            int rootViewHeight = this.contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            // A gap over a quarter of the root is taken as the keyboard: with root 2000 and
            // visible 1200 the gap 800 exceeds 500, so height becomes 2000 - 800 + 180 = 1380.
            if (heightDifference > rootViewHeight / 4) {
                this.contentParams.height = rootViewHeight - heightDifference + 180;
            } else if (DisplayUtil.hasNoHardwareMenuKey(this.activity)) {
                this.contentParams.height = rootViewHeight - 130;
            } else {
                this.contentParams.height = rootViewHeight;
            }
            this.contentView.requestLayout();
            this.lastVisibleHeight = visibleHeight;
        }
    }
}
