/*
 * Dialog with a single button. A click passes the clicked view and the dialog to the registered
 * ActionListener, then the dialog dismisses itself.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.binding2.FontLayoutBinding;
import app.dialog.BaseDialog;
import cn.norvavio.pdf.pay.R;

public class ActionCommentDialog extends BaseDialog<FontLayoutBinding> {

    private ActionListener listener;

    public ActionCommentDialog(@NonNull Context context) {
        super(context, R.style.ActionCommentDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_editor_pdf_member_layout;
    }

    @Override
    protected void initWidgets() {
        binding.button.setOnClickListener(this::onButtonClick);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is optional. Dismissal comes after the callback, so listener code still sees
     * the dialog showing and could act on it before it closes.
     */
    private void onButtonClick(View v) {
        if (listener != null) {
            listener.onActionClick(v, this);
        }

        dismiss();
    }

    public interface ActionListener {
        void onActionClick(View clickView, ActionCommentDialog dialog);
    }
}
