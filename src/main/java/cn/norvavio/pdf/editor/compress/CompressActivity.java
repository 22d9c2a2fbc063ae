/*
 * Runs the PDF compression screen as a dialog-style activity. initView checks that filePath names
 * a readable file, inflates the dialog binding and builds a CompressViewModel, and initData hooks
 * view-model properties to the UI. closeRequested finishes the activity, state toggles
 * finish-on-touch-outside, and compressed swaps the close icon and Lottie animation. Back presses,
 * billing results and destruction are routed to the view model, and finish logs a back-button
 * event unless the close came from the view model.
 */
package cn.norvavio.pdf.editor.compress;

import android.app.Activity;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import app.binding.CloudUploadBaseBinding;
import app.compress.CompressViewModel;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LottieUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/editor/tool/compress/CompressActivity")
public final class CompressActivity extends BaseActivity {
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Autowired(name = "filePath")
    public String filePath;

    @Autowired(name = "show_overwrite_button")
    public boolean showOverwriteButton;


    private CloudUploadBaseBinding dialogBinding = null;
    private CompressViewModel viewModel = null;

    /**
     * Set only by the closeRequested callback; it tells finish not to log the back_btn event.
     */
    private boolean finishHandled = false;

    /**
     * This getter and getViewModel return null once finish has been called, so later callbacks
     * skip work on a closing screen.
     */
    private CloudUploadBaseBinding getDialogBinding() {
        return isFinishing() ? null : dialogBinding;
    }

    private CompressViewModel getViewModel() {
        return isFinishing() ? null : viewModel;
    }


    /**
     * Builds the route with the same extra keys the injector reads, so renaming one side alone
     * leaves the field at its default.
     */
    public static void start(Activity activity,
                             String filePath,
                             boolean showOverwriteButton,
                             String refer,
                             String referDetail) {
        ARouter.getInstance().build("/editor/tool/compress/CompressActivity")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withString("filePath", filePath)
                .withBoolean("show_overwrite_button", showOverwriteButton)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(activity);
    }

    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected void initData() {
        if (getDialogBinding() != null) {
            getDialogBinding().loadingView.setImageAssetsFolder("anim/compress/images");
            LottieUtils.playOnce("anim/compress/compress_data.json", getDialogBinding().loadingView);
        }

        // If initView finished because the file was unreadable, isFinishing is true and this is
        // null, so no callbacks are registered.
        CompressViewModel compressViewModel = getViewModel();
        if (compressViewModel == null) {
            return;
        }

        compressViewModel.closeRequested.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.closeRequested.get()) {
                    finishHandled = true;
                    finish();
                }
            }
        });

        compressViewModel.state.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Touches outside the dialog close it only while state is 0.
                setFinishOnTouchOutside(viewModel.state.get() == 0
                );
            }
        });

        compressViewModel.compressed.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Posts to the main thread so view updates happen there, whichever thread sets
                // compressed.
                runOnUiThread(() -> {
                    updateCompleteState();
                });
            }

            private void updateCompleteState() {
                CloudUploadBaseBinding dialogBinding = getDialogBinding();
                if (dialogBinding == null) {
                    return;
                }
                // True shows the close icon and plays the completion animation once; false
                // restores the compress animation.
                if (viewModel.compressed.get()) {
                    CompressActivity.this.dialogBinding.closeIv.setImageResource(R.drawable.premium_icon_close);
                    LottieUtils.playOnce("anim/convert/complete_data.json", dialogBinding.loadingView);
                } else {
                    CompressActivity.this.dialogBinding.closeIv.setImageResource(-1);
                    dialogBinding.loadingView.setImageAssetsFolder("anim/compress/images");
                    LottieUtils.playOnce("anim/compress/compress_data.json", dialogBinding.loadingView);
                }
            }
        });

        compressViewModel.setProgress(0);
    }

    @Override
    protected void initView() {
        // filePath must be non-null, because new File(null) throws NullPointerException.
        File file = new File(filePath);
        if (file.exists() && file.canRead()) {
            dialogBinding = (CloudUploadBaseBinding) DataBindingUtil.setContentView(this, R.layout.pdf_compress_dialog_layout);
            CompressViewModel compressViewModel = new CompressViewModel(getApplication(), this.filePath,
                    showOverwriteButton, refer, referDetail);
            viewModel = compressViewModel;
            dialogBinding.setViewModel(compressViewModel);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Any finish not triggered by closeRequested, including the back key, a touch outside or
        // an unreadable file, is logged as a back-button click.
        if (!finishHandled) {
            CompressViewModel.trackEvent("back_btn", "click", refer, "", "", "", "", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CompressViewModel compressViewModel = getViewModel();
        if (compressViewModel == null) {
            return;
        }

        // Only request code 10086 is handled, and a result code of 10087 counts as success;
        // startOrEdit resumes only when the view model had marked itself openedExternally.
        if (requestCode == 10086) {
            boolean successPayment = resultCode == 10087;
            if (successPayment && compressViewModel.openedExternally.get()) {
                compressViewModel.startOrEdit(this);
            }
            CompressViewModel.trackEvent("", "state", refer,
                    successPayment ? "billing_state_success" : "billing_state_fail", "", "", "", "");
        }
        // Cleared after every result, whatever the request code.
        compressViewModel.openedExternally.set(false);
    }

    @Override
    public void onBackPressed() {
        CompressViewModel compressViewModel = getViewModel();
        if (compressViewModel == null) {
            super.onBackPressed();
            return;
        }
        // while the state is 1 the back key does not dismiss the dialog
        if (compressViewModel.state.get() == 1) {
            return;
        }

        // The toast appears only when the view model already has a result, and the screen still
        // closes afterwards.
        if (compressViewModel.hasResult()) {
            ToastUtil.show(this, R.string.pdf_compress_cancel_toast);
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the field directly because getViewModel returns null while finishing, which would
        // skip cancel.
        if (viewModel != null) {
            viewModel.cancel();
        }
    }
}
