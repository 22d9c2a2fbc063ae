package warning;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.pdf.share.util.ResultCallback;
import cn.norvavio.pdf.viewer.R;

import settings.TemporaryPrefs;

/**
 * Notice shown once before the first save to local storage. Confirming stores that it was shown;
 * the callback gets true on confirm and false when the dialog is cancelled.
 */
public class NetworkWarningDialog extends AlertDialog {

    private ResultCallback<Boolean> resultCallback;
    private boolean reported;

    public NetworkWarningDialog(Context context, String refer) {
        super(context);
        setMessage(context.getString(R.string.pdf_save_as_confirm_tip));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            TemporaryPrefs.setAdapter11LocalSaveTipShown(getContext(), true);
            report(true);
        });
        setOnCancelListener(dialog -> report(false));
    }

    private void report(boolean confirmed) {
        if (reported) {
            return;
        }
        reported = true;
        if (resultCallback != null) {
            resultCallback.onResult(confirmed);
        }
    }

    public void setResultCallback(ResultCallback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
