/*
 * Dialog that shows a message passed in at construction. Its one button runs an optional callback,
 * then dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import app.binding2.ToastMemberBinding;
import app.dialog.BaseDialog;
import cn.norvavio.pdf.pay.R;

public class ToastMemberDialog extends BaseDialog<ToastMemberBinding> {

    private String message;
    private Runnable callback;

    public ToastMemberDialog(Activity context, String message) {
        super(context, R.style.PdfMemberFreeDialog);
        this.message = message;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_toast_layout;
    }

    @Override
    protected void initWidgets() {
        binding.button.setOnClickListener(this::onButtonClick);
        // The message is applied here rather than in the constructor because the binding is only
        // used from initWidgets.
        binding.messageView.setText(message);
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * The callback runs before dismiss, so it sees the dialog still showing.
     */
    private void onButtonClick(View v) {
        if (callback != null) {
            callback.run();
        }
        dismiss();
    }
}
