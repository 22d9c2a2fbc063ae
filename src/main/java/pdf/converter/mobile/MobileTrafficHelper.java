/*
 * Decides and records whether document conversion may run over mobile data. Callers check the
 * stored preference with isMobileTrafficAllowed and the connection type with
 * isMobileNetworkAvailable. When needed, they call showMobileTrafficDialog, which asks the user
 * and reports the answer through MobileTrafficListener. The preference key
 * canConvertWithMobileTraffic is shared by the reader and the dialog's checkbox, and the checkbox
 * only ever sets it to true. getConvertStatusText separately turns a conversion return code and a
 * progress value into display text.
 */
package pdf.converter.mobile;

import app.dialog.InputAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.util.PrefsManager;

public class MobileTrafficHelper {

    /**
     * Reads the stored flag and defaults to false when it was never written, so mobile conversion
     * stays off until the dialog's checkbox is ticked.
     */
    public static boolean isMobileTrafficAllowed(Context context) {
        return PrefsManager.getInstance().getBoolean("canConvertWithMobileTraffic", false);
    }

    public static boolean isMobileNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which counts as not mobile; only an
        // available connection of the mobile type returns true.
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Receives the user's answer from the dialog: true for the convert button, false for cancel or
     * the back key.
     */
    public interface MobileTrafficListener {
        void onChoice(boolean enable);
    }

    /**
     * Only five return codes produce text, and any other code yields an empty string. Four of them
     * map straight to the result title, while one also depends on progress: with progress 11 it
     * returns the upload-phase text, and with 12 or more it returns the result title.
     */
    public static String getConvertStatusText(int retCode, Context activity, int progress) {
        String msg = "";
        switch (retCode) {
            case -2147483646: {
                msg = activity.getResources().getString(R.string.pdf_converter_convert_title_result);
            }
            break;
            case -2147483645:
                msg = activity.getResources().getString(R.string.pdf_converter_convert_title_result);
                break;
            case -2147483643: {
                if (progress >= 12) {
                    msg = activity.getResources().getString(R.string.pdf_converter_convert_title_result);
                } else {
                    msg = activity.getResources().getString(R.string.pdf_converter_progress_phase_upload);
                }
            }
            break;
            case -2147483642:
                msg = activity.getResources().getString(R.string.pdf_converter_convert_title_result);
                break;
            case -2147483641:
                msg = activity.getResources().getString(R.string.pdf_converter_convert_title_result);
                break;
            default:
                msg = "";
        }
        return msg;
    }

    public static void showMobileTrafficDialog(Activity activity, final MobileTrafficListener listener, DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        Dialog dlg = new InputAlertDialog(activity)
                .setCancelable(true)
                .setUseNativeButtonClick(true)
                .setOnShowListener(showListener)
                .setDismissListener(dismissListener)
                .setCustomTitleRes(R.layout.pdf_converter_dialog_mobile_traffic)
                .setTitleRes(R.string.pdf_converter_net_no_wifi_tips)
                .setPositiveButton2(R.string.pdf_converter_convert_btn_convert, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onChoice(true);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onChoice(false);
                        }
                    }
                })
                .show();
        // Taps outside the dialog are ignored, so a stray touch cannot close it without sending an
        // answer to the listener.
        dlg.setCanceledOnTouchOutside(false);
        // The checkbox comes from the custom title layout, so it is found only after show(), which
        // creates the dialog's views.
        CheckBox cb = (CheckBox) dlg.getWindow().getDecorView().findViewById(R.id.cb_enable);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does nothing, so once the preference is stored as true it is not
                // turned back off here.
                if (isChecked) {
                    PrefsManager.getInstance().putBoolean("canConvertWithMobileTraffic", true);
                }
            }
        });
        // The back key is consumed here: the listener gets false, the dialog is dismissed, and
        // returning true stops the default cancel handling. Other keys return false and keep their
        // usual behaviour.
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listener != null) {
                        listener.onChoice(false);
                    }
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
