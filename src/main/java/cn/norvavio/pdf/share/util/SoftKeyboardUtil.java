/*
 * Shows, hides and toggles the soft keyboard through an InputMethodManager that
 * getInputMethodManager caches in a static field. KeyboardListener, created only through register,
 * watches global layout changes of the activity's content view, waits 100 ms after the last one,
 * then measures how much of that view the visible window frame leaves uncovered and reports shown
 * or hidden when the height changes. unregister detaches it and drops the callback.
 * SoftKeyboardResultReceiver runs its task on a handler 100 ms after an input method result
 * arrives.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.pdf.share.DisplayConfig;

import java.lang.ref.SoftReference;

/**
 * 光标跟软键盘的交互
 *
 */
public class SoftKeyboardUtil {
    private static InputMethodManager inputMethodManager = null;
    public static float minKeyboardHeight = 300 * DisplayConfig.getPixelsPerDp();  //最小键盘高度
    public static boolean keyboardVisible = false;   //软键盘是否可见

    /**
     * 获取InputMethodManager并缓存；context为空时返回上次缓存的实例
     */
    public static InputMethodManager getInputMethodManager(Context context) {
        // A null context returns the last cached manager, which is null if no earlier call passed
        // a context; otherwise the cache is refreshed on each call.
        if (context == null) {
            return inputMethodManager;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager = imm;
        return imm;
    }

    public static boolean hideSoftInputFromWindow(Context context, IBinder windowToken, ResultReceiver resultReceiver) {
        InputMethodManager imm = getInputMethodManager(context);
        // HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open; false is returned when no
        // manager is available.
        return imm != null && imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
    }

    public static boolean hideSoftInput(View view) {
        if (view == null) {
            return false;
        }
        return hideSoftInputFromWindow(view.getContext(), view.getWindowToken(), null);
    }

    /** Hides the keyboard from the activity's focused view, or from its window when nothing has focus. */
    public static boolean hideSoftInput(Activity activity) {
        if (activity == null) {
            return false;
        }
        View focus = activity.getCurrentFocus();
        // The decor view supplies the window token when nothing in the activity has focus.
        return hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static boolean showSoftInput(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = getInputMethodManager(view.getContext());
        // The input method only opens for a focused view, so focus is requested first; flag 0
        // makes it an explicit request.
        if (!view.isFocused()) {
            view.requestFocus();
        }

        return imm != null && imm.showSoftInput(view, 0);
    }

    public static void toggleSoftInput2(Context context) {
        InputMethodManager imm = getInputMethodManager(context);

        // Needs a non-null context or a manager cached earlier; otherwise imm is null and this
        // call throws.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void toggleSoftInputForView(View view) {
        if (view == null) {
            return;
        }
        toggleSoftInput2(view.getContext());
    }

    public static class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Last measured keyboard height in pixels; it starts at 0, so a first check that measures
         * 0 sends no callback.
         */
        int lastKeyboardHeight;
        /**
         * Heights up to this value count as hidden, so a bottom navigation bar covering the frame
         * is not taken for a keyboard.
         */
        int keyboardThreshold;

        private KeyboardCallback callback;
        private View contentView;   //R.id.content-视图
        private SoftReference<Activity> activityRef;   //对应的Activity的软引用

        /**
         * 检查高度的任务
         */
        private Runnable checkTask = new Runnable() {
            public void run() {
                checkKeyboardHeight();
            }
        };

        private void checkKeyboardHeight() {
            if (callback == null) {
                return;
            }
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            int bottom = rect.bottom;
            int bottomBar = contentView.getHeight();
            // Example: a content view 2000 px high with the visible frame ending at 1200 gives
            // 800, reported as shown; a frame ending at 1874 with a 126 px threshold gives 126,
            // reported as hidden.
            int keyboardHeight = bottomBar - bottom;
            // 如果高度未变更则直接返回, 不理会
            if (lastKeyboardHeight == keyboardHeight) {
                return;
            }

            lastKeyboardHeight = keyboardHeight;
            // 有底部虚拟按键时, 高度不足
            if (keyboardHeight <= keyboardThreshold) {//高度不足时，软键盘为隐藏状态
                callback.onKeyboardHidden();
            } else {
                callback.onKeyboardShown(keyboardHeight);
            }
        }

        /**
         * * 需要传递Activity对象，不然无法拿到窗口对象
         */
        private KeyboardListener(Activity activity) {
            this.activityRef = new SoftReference<Activity>(activity);
            Window window = activityRef.get().getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            contentView = decorView.findViewById(android.R.id.content);
            // Attached before register sets the callback, and onGlobalLayout ignores layouts until
            // then; activity must be non-null and have a window.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

            Context app = contentView.getContext();
            // The threshold is the navigation bar height that DisplayUtil reads from resources.
            keyboardThreshold = DisplayUtil.getNavigationBarHeightFromResources(app);
        }

        /**
         * 注册键盘回调
         */
        public static KeyboardListener register(Activity activity, KeyboardCallback callback) {
            KeyboardListener listener = new KeyboardListener(activity);
            listener.setCallback(callback);
            return listener;
        }

        private void setCallback(KeyboardCallback callback) {
            this.callback = callback;
        }

        /**
         * 解除注册
         */
        public void unregister() {
            if (contentView != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // A checkTask already posted still runs once, but returns at once because the callback
            // is null.
            this.callback = null;
        }

        public void onGlobalLayout() {
            if (callback == null) {
                return;
            }

            // 会有多次 onGlobalLayout回调, 只在最后一次回调时才做出判断
            contentView.removeCallbacks(checkTask);
            // Removing the pending task first restarts the 100 ms wait, so a burst of layouts ends
            // in a single check.
            contentView.postDelayed(checkTask, 100);
        }

        /**
         * 键盘弹出/收起通知
         */
        public interface KeyboardCallback {
            /**
             * 键盘不可见, 收起/关闭
             */
            void onKeyboardHidden();

            /**
             * 键盘弹起,高度为 height
             */
            void onKeyboardShown(int height);
        }
    }

    static final class SoftKeyboardResultReceiver extends ResultReceiver {
        Handler handler;
        private Runnable task;

        protected SoftKeyboardResultReceiver() {
            // A null handler makes ResultReceiver call onReceiveResult directly on the thread that
            // delivers the result.
            super(null);
        }

        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // handler must be set before a result arrives; the task runs 100 ms later on that
            // handler's thread, and a null task does nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (task != null) {
                        task.run();
                    }
                }
            }, 100);
        }
    }
}
