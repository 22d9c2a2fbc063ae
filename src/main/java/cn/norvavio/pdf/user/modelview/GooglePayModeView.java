/*
 * Adapts the base pay-splash view model for this screen. Purchase cancel and failure callbacks
 * clear the loading flag and show a buy-failed toast, while pay errors show that toast only for
 * one result code. Confirming the pay dialog dismisses it and posts a status string to
 * memberStatus for observers.
 */
package cn.norvavio.pdf.user.modelview;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.view.View;

import cn.norvavio.pdf.pay.view.editor.paySplash.BaseEditorPaySplashVM;
import cn.norvavio.pdf.pay.widget.dialog.PayDialog;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;

public class GooglePayModeView extends BaseEditorPaySplashVM {

    /**
     * Posted only by onDialogConfirm; postValue lets callbacks update it from any thread.
     */
    public MutableLiveData<String> memberStatus = new MutableLiveData<>();

    public GooglePayModeView(Application application) {
        super(application);
        new ObservableField<>();
    }


    @Override
    public void onPayStart() {
        // Also reused by onPurchaseCancelled and onPurchaseFailed for their toast.
        loading.postValue(false);
        ToastUtil.show(getContext(), getContext().getString(R.string.editor_pay_view_pager_buy_failed));
    }


    @Override
    public void onDialogConfirm(View view, PayDialog dialog) {
        dialog.dismiss();
        memberStatus.postValue("get Member");
    }


    @Override
    public void onPayError(int resultCode) {
        // The base handling runs first; only code -13 also flags connectionError and shows the
        // toast, while loading is cleared for every code.
        super.onPayError(resultCode);
        if (resultCode == -13) {
            connectionError.postValue(true);
            ToastUtil.show(getContext(), getContext().getString(R.string.editor_pay_view_pager_buy_failed));
        }
        loading.postValue(false);

    }


    @Override
    public void onPurchaseCancelled() {
        // Delegates to onPayStart for the buy-failed toast.
        loading.postValue(false);
        onPayStart();
    }

    @Override
    public void onPurchaseFailed() {
        loading.postValue(false);
        onPayStart();
    }
}
