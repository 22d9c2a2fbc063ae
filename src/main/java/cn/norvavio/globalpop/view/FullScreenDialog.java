/*
 * A Dialog whose window fills the screen, has transparent status and navigation bars and lays its
 * content under the status bar. When immersive bars are enabled and it was built with an Activity,
 * show() applies a navigation bar request set earlier through setNavigationBarVisibility and wraps
 * the caller's show and dismiss listeners. For a hide request, show() also registers lifecycle
 * callbacks on the Application that hide the bar again on resume, and dismiss() unregisters them.
 * The bar request therefore has to be set before show() to affect that showing.
 */
package cn.norvavio.globalpop.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.globalpop.R;
import cn.norvavio.moffice.ktangram.common.Utils;

public class FullScreenDialog extends Dialog {
    private Handler mHandler;
    /**
     * True only when Utils.isEnableImmersiveBar approves and the context is an Activity, which is
     * what lets show() cast mContext.
     */
    protected boolean mIsEnableImmersiveBar;
    private ComponentCallbacks mComponentCallbacks;
    private Context mContext;
    private DialogInterface.OnDismissListener mInternalDismissListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;
    private boolean mIsNavigationBarHideBeforeShowing = false;
    /**
     * 0 means no request, NAVIGATION_BAR_HIDE hides the bar and NAVIGATION_BAR_SHOW shows it; set
     * through setNavigationBarVisibility.
     */
    private int mNavigationBarAction = 0;
    /**
     * Whether the window was focusable before show() forced FLAG_NOT_FOCUSABLE on, so onShow
     * clears only a flag this class added.
     */
    private boolean mDialogFocusable = true;
    private static final int NAVIGATION_BAR_HIDE = 1;
    private static final int NAVIGATION_BAR_SHOW = 2;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    /**
     * Built once and cached, so registration in show() and removal in dismiss() pass the same
     * instance.
     */
    private Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        if (mLifecycleCallbacks == null) {
            mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Only the dialog's own activity resuming, with a hide request, re-hides the
                    // navigation bar on the dialog window; every other callback does nothing.
                    if (activity == mContext && mIsEnableImmersiveBar
                            && mNavigationBarAction == NAVIGATION_BAR_HIDE) {
                        Utils.hideSystemNavigationBar(getWindow());
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
        }
        return mLifecycleCallbacks;
    }

    private void init() {
        this.mIsEnableImmersiveBar = Utils.isEnableImmersiveBar(this.mContext) && this.mContext instanceof Activity;
        this.mHandler = new Handler(Looper.getMainLooper());
        Window window = getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Width, height and cutout mode are changed on these attributes and only applied by
        // setAttributes at the end.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setNavigationBarColor(Color.TRANSPARENT);
        // Panel type places the dialog as a panel on top of the application window it is attached
        // to.
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28, content may extend into short-edge display cutouts.
            WindowCutoutHelper.setCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        final View decorView = window.getDecorView();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lays content out behind the status bar while keeping the layout insets stable.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Callbacks are removed from the activity's Application after the dialog is dismissed;
        // either may be null if never set up.
        super.dismiss();
        if (mContext instanceof Activity) {
            if (mComponentCallbacks != null) {
                ((Activity) mContext).getApplication().unregisterComponentCallbacks(mComponentCallbacks);
            }
            if (mLifecycleCallbacks != null) {
                ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            }
        }
    }

    public void setDarkStatusIcon(boolean bDark) {
        // The light status bar flag needs API 23; below that nothing changes.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            // Also paints the status bar black on each call.
            getWindow().setStatusBarColor(mContext.getResources().getColor(android.R.color.black));
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons, false clears it; other
                // visibility bits are kept.
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }

        }
    }

    public void setNavigationBarVisibility(boolean isNavigationBarVisibility) {
        // Only records the request; it is applied on the next show().
        this.mNavigationBarAction = isNavigationBarVisibility ? NAVIGATION_BAR_SHOW : NAVIGATION_BAR_HIDE;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // With immersive bars off, listeners go straight to Dialog; otherwise they are stored and
        // called from the wrappers that show() installs in Dialog's listener slots.
        if (!this.mIsEnableImmersiveBar) {
            super.setOnDismissListener(listener);
        } else {
            this.mOnDismissListener = listener;
        }
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        // Routed the same way as the dismiss listener.
        if (!this.mIsEnableImmersiveBar) {
            super.setOnShowListener(listener);
        } else {
            this.mOnShowListener = listener;
        }
    }

    @Override
    public void show() {
        // Returns early, so an open dialog does not re-apply flags, re-wrap listeners or register
        // callbacks again.
        if (isShowing()) {
            return;
        }
        if (mIsEnableImmersiveBar) {
            mIsNavigationBarHideBeforeShowing =
                    (((Activity)mContext).getWindow().getDecorView().getSystemUiVisibility()
                            & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
            // True for either a hide or a show request, and it gates the focus handling below.
            final boolean isNavigationBarHide = mNavigationBarAction != 0;
            Window window = getWindow();
            if (isNavigationBarHide && window != null) {
                if (mNavigationBarAction == NAVIGATION_BAR_HIDE) {
                    View decorView = window.getDecorView();
                    // Hide adds HIDE_NAVIGATION with IMMERSIVE_STICKY, so a swiped-in bar hides
                    // again by itself; show clears both bits.
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else if (mNavigationBarAction == NAVIGATION_BAR_SHOW) {
                    View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() &
                            ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
                }

                // keep the window unfocusable while showing, restored in onShow
                mDialogFocusable = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
                // Only a window that was focusable gets the flag, so only then does onShow clear
                // it.
                if (mDialogFocusable) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
            // Replaces Dialog's show listener: it first restores focusability if it was taken away
            // here, then calls the caller's listener if there is one.
            super.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (isNavigationBarHide
                            && mDialogFocusable) {
                        getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                    if (mOnShowListener != null) {
                        mOnShowListener.onShow(dialog);
                    }
                }
            });
            // Forwards to the stored listener, read at dismiss time, so a listener set after
            // show() still runs.
            super.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss(dialog);
                    }
                }
            });

            // Lifecycle callbacks are registered only for a hide request and stay registered until
            // dismiss().
            if (mNavigationBarAction == NAVIGATION_BAR_HIDE) {
                if (mContext instanceof Activity) {
                    ((Activity)mContext).getApplication().registerActivityLifecycleCallbacks(getLifecycleCallbacks());
                }
            }

        }

        // Dialog's own show runs last, after the flags and listeners are in place.
        super.show();
    }


    public FullScreenDialog(Context context) {
        // Default theme is R.style.Dialog_Fullscreen_StatusBar; mContext must be set before init()
        // because init reads it.
        super(context, R.style.Dialog_Fullscreen_StatusBar);
        this.mContext = context;
        init();
    }

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    protected FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

}
