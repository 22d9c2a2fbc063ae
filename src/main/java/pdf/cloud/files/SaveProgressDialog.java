/*
 * Modal dialog that shows save progress and lets the user cancel through the view model. Back
 * presses and touches outside are ignored. setViewModel must run before cancel is tapped or the
 * dialog is dismissed. Dismissing clears the saving flag, drops the view model and resets the bar
 * to 0 for the next showing.
 */
package pdf.cloud.files;

import android.content.Context;
import android.view.View;

import binding.SaveProgressLayoutBinding;
import app.dialog.BaseDialog;

import cn.norvavio.pdf.viewer.R;

import java.util.Locale;

public class SaveProgressDialog extends BaseDialog<SaveProgressLayoutBinding> {

    private SaveAsViewModel viewModel;
    private String progressFormat;

    public SaveProgressDialog(Context context) {
        super(context, R.style.ActionDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_save_as_progress_layout_dialog;
    }

    @Override
    protected void initWidgets() {
        setCanceledOnTouchOutside(false);
        progressFormat = getContext().getString(R.string.public_progress_format);
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.cancelSave();
            }
        });
    }

    public void setViewModel(SaveAsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    void updateProgress(int progress) {
        binding.progressBar.setProgress(progress);
        // The percentage text uses the format string with the default locale.
        binding.progressText.setText(String.format(Locale.getDefault(), progressFormat, progress));
    }


    @Override
    public void onBackPressed() {
        //ignore this
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // A repeat dismiss returns here, so the view model is used once and then dropped.
        if (!isShowing()) {
            return;
        }
        viewModel.setSaving(false);
        viewModel = null;
        super.dismiss();
        updateProgress(0);
    }
}
