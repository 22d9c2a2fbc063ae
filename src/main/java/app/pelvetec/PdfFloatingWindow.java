/*
 * Shows a content view as a full-screen translucent overlay over the reader's window, added
 * through the WindowManager with the content frame's window token. If the frame has no handler
 * yet, show records a pending add and a one-shot attach listener that posts it to the main thread
 * once the frame attaches. hide cancels what is pending and removes the overlay only if it was
 * added. setContentView must come before show, since it also supplies the WindowManager.
 */
package app.pelvetec;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.RomCompat;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;

public class PdfFloatingWindow {

    /**
     * True from show until hide, even while the add is still pending; attached tracks whether the
     * view is really in the window manager.
     */
    private boolean showing;

    private View contentView;

    private Window window;

    private WindowManager windowManager;

    private PDFFrameLayout frame;

    private boolean attached;

    /**
     * Fires once: after posting the pending add, it unregisters itself.
     */
    private PDFFrameLayout.WindowAttachListener attachListener = new PDFFrameLayout.WindowAttachListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (pendingShow != null) {
                MainThreadHandler.getInstance().post(pendingShow);
            }

            frame.removeAttachListener(attachListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    private Runnable pendingShow = null;

    public PdfFloatingWindow(BasePDFReader activity) {
        this.window = activity.getWindow();
        frame = (PDFFrameLayout) activity.getReaderComponent().getContentView();
    }

    /**
     * Returns one of two fixed flag sets, chosen by whether the host window has FLAG_FULLSCREEN.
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
        // This window type needs the host window's token, which stays null until the frame is
        // attached; that is why the add can wait.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.token = windowToken;
        RomCompat.applyLayoutFlags(layoutParams, window);
        RomCompat.applyLightStatusBar(contentView);

        return layoutParams;
    }

    private void addToWindow() {
        windowManager.addView(contentView, createLayoutParams(frame.getWindowToken(), window));
        attached = true;
    }

    /**
     * A null handler means the frame is not yet attached to a window.
     */
    private boolean hasHandler(){
        return frame.getHandler() != null;
    }


    public void hide() {
        if (!isShowing()) {
            return;
        }
        if (pendingShow != null) {
            MainThreadHandler.getInstance().removeCallback(pendingShow);
            pendingShow = null;
        }
        // Still detached: removing the listener keeps a later attach from adding an overlay that
        // is already hidden.
        if (!hasHandler()) {
            pendingShow = null;
            frame.removeAttachListener(attachListener);
        }
        // The WindowManager throws when asked to remove a view it never added, hence the check.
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
            // Deferred path: the overlay counts as showing now and is added once the frame
            // attaches.
            pendingShow = new Runnable() {
                @Override
                public void run() {
                    addToWindow();
                }
            };
            frame.addAttachListener(attachListener);
        }
        showing = true;
    }
}
