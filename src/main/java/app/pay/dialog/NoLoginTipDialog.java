/*
 * Free-trial tip dialog whose text names the number of free VIP days read from a stored VipStatus.
 * Show, cancel and dismiss events reach the listener through the dialog's own listeners, while
 * confirm comes from the confirm button. The listener must be set before the dialog opens for
 * onStart to fire.
 */
package app.pay.dialog;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.VipStatus;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.GsonUtils;

import app.binding2.TwoTextBindingBase;
import app.dialog.BaseDialog;

public class NoLoginTipDialog extends BaseDialog<TwoTextBindingBase> {

    /** What the user did with the free-trial tip. */
    public interface ActionListener {
        void onConfirm();

        void onCancel();

        void onStart();

        void onDismiss();
    }

    private ActionListener actionListener;

    public NoLoginTipDialog(Context context) {
        super(context, R.style.ActionDialogStyle);
    }

    public void setOnActionListener(ActionListener listener) {
        actionListener = listener;
        // Passing a null listener makes these lambdas throw when the events fire.
        setOnShowListener(d -> listener.onStart());
        setOnCancelListener(d -> listener.onCancel());
        setOnDismissListener(d -> listener.onDismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_login_tip_layout;
    }

    @Override
    protected void initWidgets() {
        // Parses the VipStatus JSON saved in preferences; when parsing yields null the layout's
        // own text stays. Example: vipFreeDays 7 puts "7" into the tip format string.
        VipStatus vipStatus = GsonUtils.fromJson(AppPreferences.getInstance().getFreeTrailPath(),
                VipStatus.class);
        if (vipStatus != null) {
            int generateFreeDay = vipStatus.getVipFreeDays();
            CharSequence tipText = String.format(getContext().getString(R.string.pdf_pay_editor_no_login_tip), String.valueOf(generateFreeDay));
            binding.tvFreeTrailContent.setText(tipText);
        }
        binding.tvConfirm.setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View v) {
        if (actionListener != null) {
            actionListener.onConfirm();
        }
        // Dismiss runs even without a listener; with one, the dismiss listener then also calls
        // onDismiss after onConfirm.
        dismiss();
    }


}
