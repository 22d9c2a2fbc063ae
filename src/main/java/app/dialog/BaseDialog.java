/*
 * Provides a dialog base that inflates a layout chosen by the subclass when the dialog is created,
 * binds it with data binding when the root view carries a binding tag, and then calls the
 * subclass's initWidgets. Subclasses supply getLayoutId and initWidgets, and onCreate drives
 * setupContent, so both run only when the dialog is first created. showFullscreen wraps show with
 * window flag handling that hides the status and navigation bars.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.log.Logger;

public abstract class BaseDialog<T extends ViewDataBinding> extends Dialog
{
    public T binding;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected abstract void initWidgets();
    protected abstract int getLayoutId();

    /**
     * Sticky immersive mode with the layout-stable and layout-fullscreen flags lets content draw
     * under the hidden bars; a null decor view leaves the window unchanged.
     */
    private void hideSystemBars(Window window){
        View view = window.getDecorView();
        if(view == null){
            return ;
        }
        int uiSetting = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        view.setSystemUiVisibility(uiSetting);
    }

    protected void setupContent(){
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // binding stays null until onCreate has run, so subclasses must not touch it earlier.
        // A plain layout (no binding tag) such as circle_progress_layout leaves binding null.
        binding = view.getTag() instanceof String ? DataBindingUtil.bind(view) : null;
        setContentView(view);
        initWidgets();
    }

    /**
     * With isFullScreen false this only calls show, logging and swallowing any exception instead
     * of passing it on.
     */
    public void showFullscreen(boolean isFullScreen){
        Window window = getWindow();
        // keep the window unfocusable while it is shown so the system bars stay hidden
        if(isFullScreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        try {
            super.show();
        }catch (Exception e){
            Logger.error("BaseDialog", "error show base dialog", e);
            return;
        }
        // The bars are hidden only after show has succeeded, and then focus is restored by
        // clearing the flag set before showing.
        if(isFullScreen && window != null) {
            hideSystemBars(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setupContent();
    }
}
