/*
 * Shows a progress dialog while one file is copied in the background, then reports the outcome to
 * its host. bindView locks the dialog against cancelling, binds the view model, observes its
 * progress and, when arguments are present, starts the copy from the src path to the dst path. On
 * completion it reports the dst path and on error the src path, and both cases close the dialog.
 * The cancel view disposes the subscription, stops the copy loop and closes the dialog.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.pdf.document.R;
import app.databinding.ProgressItemBinding;

import java.util.Locale;

public class ExternalBackupDialog extends BaseDialog<ProgressItemBinding> implements View.OnClickListener {

    private ProgressItemBinding binding2;
    private ExternalBackupModel viewModel;
    private BackupCallback backupCallback;

    @Override
    public boolean isBackPressDisabled() {
        // Back is disabled, so only the cancel view or the end of the copy can close the dialog.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_external_backup_layout;
    }

    private String progressFormat;

    private io.reactivex.disposables.Disposable disposable;

    @Override
    public void bindView(final ProgressItemBinding binding) {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        binding2 = binding;
        // Read once here and applied to every progress value; for example, a value of 40 is
        // formatted into this pattern with the default locale.
        progressFormat = getString(R.string.home_mobile_external_backup_progress_format);

        viewModel = ViewModelProviders.of(this).get(ExternalBackupModel.class);
        binding2.setViewModel(viewModel);

        viewModel.getProgressData().observe(this, this::updateProgress);
        binding2.cancelView.setOnClickListener(this);

        // The parent fragment is preferred over the activity as the callback. When neither
        // implements it, the outcome is not reported, but the dialog still closes.
        if (getParentFragment() instanceof BackupCallback) {
            backupCallback = (BackupCallback) getParentFragment();
        } else if (getActivity() instanceof BackupCallback) {
            backupCallback = (BackupCallback) getActivity();
        }

        final Bundle args = getArguments();
        // Without arguments no copy starts, and the dialog stays open until it is cancelled.
        if (args != null) {
            viewModel.copyAsync(args.getString("src"), args.getString("dst"), new io.reactivex.CompletableObserver() {
                @Override
                public void onComplete() {
                    if (backupCallback != null) {
                        backupCallback.onBackupDone(args.getString("dst"));
                    }
                    dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    if (backupCallback != null) {
                        backupCallback.onBackupDone(args.getString("src"));
                    }
                    dismiss();
                }

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    // Kept so onClick can dispose the subscription, which stops onComplete or
                    // onError from running after a cancel.
                    disposable = d;
                }
            });
        }
    }

    public void updateProgress(Integer integer) {
        binding2.progressBar.setProgress(integer);
        binding2.progressText.setText(String.format(Locale.getDefault(),progressFormat, integer));
    }

    @Override
    public void onClick(View v) {
        // The subscription is disposed first so that no result callback follows. cancelCopy then
        // clears the flag that the copy loop checks before each block.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        viewModel.cancelCopy();
        dismiss();
    }

    /** Told the path that holds the file once the copy ends: the copy, or the source on error. */
    public interface BackupCallback {
        void onBackupDone(String path);
    }
}
