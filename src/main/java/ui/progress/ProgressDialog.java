/*
 * Progress dialog using the circle progress layout, with back-key handling that depends on two
 * flags. If neither cancelable nor callbackEnabled is set, back is consumed and the dialog stays.
 * If either is set and a CancelCallback exists, the callback runs and the dialog is dismissed;
 * otherwise the key goes on to normal handling. Builder supplies the context and the initial
 * cancelable; callbackEnabled starts false and only setCancelCallback turns it on.
 */
package ui.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.dialog.BaseDialog;
import cn.norvavio.pdf.share.R;

public class ProgressDialog extends BaseDialog {
    private boolean cancelable, callbackEnabled;

    private CancelCallback cancelCallback;

    public static final class Builder {
        private Context context;
        /**
         * The builder has no setter for callbackEnabled, so it is always false here.
         */
        private boolean cancelable, callbackEnabled;                     //不同的cancalable行为
        {
            cancelable = false;
            callbackEnabled = false;
        }

        public ProgressDialog build() {
            return new ProgressDialog(context, this);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }

    public interface CancelCallback {
        void onCancel();
    }

    public ProgressDialog(Context context, Builder builder) {
        super(context, R.style.ProgressDialogStyle);
        cancelable = builder.cancelable;
        callbackEnabled = builder.callbackEnabled;
        // The listener reads the fields at key time, so later calls to updateCancelable or
        // setCancelCallback take effect.
        setupKeyListener();
    }

    private void setupKeyListener() {
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelable || callbackEnabled) {
                        if (cancelCallback != null) {
                            cancelCallback.onCancel();
                            dismiss();
                        }
                    } else {
                        return true;
                    }
                }
                // Returning false after the callback lets the back key also reach the dialog's
                // normal handling, which cancels it when cancelable.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_progress_layout;
    }

    @Override
    protected void initWidgets() {
        // Applies the builder's cancelable value to the framework dialog.
        this.setCancelable(cancelable);
    }

    /* 动态地改变cancelable的值 */
    public void updateCancelable(boolean cancelable) {
        // Updates both the field and the dialog, so the key listener and the framework's own back
        // and outside-touch cancelling agree.
        this.cancelable = cancelable;
        this.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * Passing true lets back run the callback even when the dialog is not cancelable.
     */
    public void setCancelCallback(CancelCallback cancelCallback, boolean callbackEnabled) {
        this.callbackEnabled = callbackEnabled;
        this.cancelCallback = cancelCallback;
    }
}
