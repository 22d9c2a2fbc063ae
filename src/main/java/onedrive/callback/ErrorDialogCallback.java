/*
 * OneDrive SDK callback that does nothing on success and shows a failure as an alert dialog with
 * the exception message and a close button. No dialog appears when the error or context is null,
 * or when the context is an Activity that is finishing.
 */
package onedrive.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.pdf.share.R;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

public class ErrorDialogCallback<T> implements ICallback<T> {
    private final Context context;

    public ErrorDialogCallback(Context context) {
        this.context = context;
    }

    /**
     * Success needs no UI here; subclasses can override it.
     */
    @Override
    public void success(T t) {
    }

    @Override
    public void failure(ClientException error) {
        if (error == null || context == null) {
            return;
        }
        // A dialog shown on a finishing Activity would have no window to attach to.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.public_error_title)
                .setMessage(error.getMessage())
                .setNegativeButton(R.string.public_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
