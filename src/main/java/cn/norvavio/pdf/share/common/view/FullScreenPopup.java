/*
 * Shows a content view as a separate full-screen window, added directly to the WindowManager, and
 * can dismiss it on a tracked back-key release. The setters only change fields that
 * createLayoutParams reads in show. They must therefore be called before show to affect that
 * showing. The showing flag guards both show and dismiss, so a repeated call does nothing until
 * the state flips.
 */
package cn.norvavio.pdf.share.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.norvavio.pdf.share.util.RomCompat;

public class FullScreenPopup implements KeyEvent.Callback {

    private int animationStyle;

    private View contentView;

    private boolean dismissOnBack = true;

    private int gravity;

    private boolean layoutNoLimits = true;

    private PopupWindow.OnDismissListener onDismissListener;

    private boolean showing;

    private boolean touchModal = true;

    private WindowManager windowManager;

    private boolean focusable = false;

    /**
     * Gravity starts as NO_GRAVITY and no method changes it. The WindowManager taken from the
     * given context is the one that adds and removes the view.
     */
    public FullScreenPopup(Context context, View view) {
        gravity = Gravity.NO_GRAVITY;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        contentView = view;
    }

    private WindowManager.LayoutParams createLayoutParams(Window window) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // -1 is MATCH_PARENT for both sizes, so the window covers the screen. Format -3 is
        // PixelFormat.TRANSLUCENT, so areas the view leaves clear show what lies beneath.
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.format = -3;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Copies the parent window's fullscreen flag so the popup keeps the status bar hidden when
        // the parent hides it.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                != 0) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // focusable starts false and no method sets it, so FLAG_NOT_FOCUSABLE is added on every
        // show.
        if (!focusable) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (!touchModal) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if (!layoutNoLimits) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        if (animationStyle != layoutParams.windowAnimations) {
            layoutParams.windowAnimations = animationStyle;
        }
        return layoutParams;
    }

    public void dismiss() {
        if (isShowing()) {
            // The flag is cleared before removal, and the listener runs only after
            // removeViewImmediate has taken the view out synchronously.
            showing = false;
            windowManager.removeViewImmediate(contentView);
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Starting tracking here is what lets onKeyUp accept the matching release. A release
            // without a tracked press, or a canceled one, is left unhandled.
            event.startTracking();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            dismissIfEnabled();
            return true;
        }
        return false;
    }

    public void dismissIfEnabled() {
        if (dismissOnBack) {
            dismiss();
        }
    }

    public void setWindowAnimations(int resId) {
        animationStyle = resId;
    }

    public void setLayoutNoLimits(boolean z) {
        layoutNoLimits = z;
    }

    public void setTouchModal(boolean touchModal) {
        this.touchModal = touchModal;
    }

    /**
     * parentWindow supplies the flags to mirror. The params pass through
     * RomCompat.applyLayoutFlags, and the returned object is what the view is added with.
     */
    public void show(Window parentWindow) {
        if (!isShowing()) {
            showing = true;
            WindowManager.LayoutParams layoutParams = createLayoutParams(parentWindow);
            contentView.setFitsSystemWindows(false);
            RomCompat.applyLightStatusBar(contentView);
            WindowManager.LayoutParams lp = RomCompat.applyLayoutFlags(layoutParams, parentWindow);
            windowManager.addView(contentView, lp);
        }
    }
}
