/*
 * Shows a content view as a full-screen translucent overlay above an Activity, added through the
 * WindowManager with the token of the Activity's decor view. When the decor view is not yet
 * attached, show stores the add as pending and registers a one-shot attach listener that posts it
 * to the main thread. hide drops the pending add or the listener and removes the overlay only if
 * it was really added. setContentView must come first, as it also fetches the WindowManager.
 */
package app.progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.RomCompat;

public class FloatingWindow {

    /**
     * Set by show even while the add is deferred; attached says whether the view is actually in
     * the window manager.
     */
    private boolean showing;

    private View contentView;

    private Window window;

    private WindowManager windowManager;

    private View decorView;

    private boolean attached;


    /**
     * Unregisters itself after the first attach, so each registration posts the pending add at
     * most once.
     */
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (pendingShow != null) {
                MainThreadHandler.getInstance().post(pendingShow);
            }

            decorView.removeOnAttachStateChangeListener(attachListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    private Runnable pendingShow = null;

    public FloatingWindow(Activity window) {
        this.window = window.getWindow();
        decorView = this.window.getDecorView();
    }

    /**
     * Picks one of two fixed flag sets, depending on whether the Activity window has
     * FLAG_FULLSCREEN.
     */
    private int computeFlags(int curFlags, Window window) {
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // 固定的浮层 flags，宿主全屏时附加 FLAG_FULLSCREEN
        return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ? 66824 : 65800;
    }


    private WindowManager.LayoutParams createLayoutParams(IBinder windowToken, Window window) {
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = computeFlags(layoutParams.flags, window);
        // This window type must carry the parent window's token, which is null until the decor
        // view is attached.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.token = windowToken;
        RomCompat.applyLayoutFlags(layoutParams, window);
        RomCompat.applyLightStatusBar(contentView);

        return layoutParams;
    }

    private void addToWindow() {
        windowManager.addView(contentView, createLayoutParams(decorView.getWindowToken(), window));
        attached = true;
    }

    /**
     * getHandler returns null until the decor view is attached to a window.
     */
    private boolean hasHandler(){
        return decorView.getHandler() != null;
    }


    public void hide() {
        if (!isShowing()) {
            return;
        }
        if (pendingShow != null) {
            MainThreadHandler.getInstance().removeCallback(pendingShow);
            pendingShow = null;
        }
        // Still detached: unregistering keeps a later attach from re-adding a hidden overlay.
        if (!hasHandler()) {
            pendingShow = null;
            decorView.removeOnAttachStateChangeListener(attachListener);
        }
        // Removing a view the manager never received would throw, hence the attached check.
        if (attached) {
            windowManager.removeViewImmediate(contentView);
            attached = false;
        }
        showing = false;
    }


    public boolean isShowing() {
        return showing;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        if (contentView != null) {
            windowManager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
    }

    public void show() {
        if (contentView == null) {
            throw new RuntimeException("ContentView is NULL, please set contentView before show it.");
        }
        if (isShowing()) {
            return;
        }
        if (hasHandler()) {
            pendingShow = null;
            addToWindow();
        } else {
            // Deferred path: the overlay is marked showing now and added once the decor view
            // attaches.
            pendingShow = new Runnable() {
                @Override
                public void run() {
                    addToWindow();
                }
            };
            decorView.addOnAttachStateChangeListener(attachListener);
        }
        showing = true;
    }
}
