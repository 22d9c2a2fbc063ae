/*
 * Starts a file conversion in one of two ways: directly with a known method, or through a bottom
 * sheet that lists the conversions offered for the file's type. convertFile can first check Office
 * files for encryption. It refuses an encrypted file when the remote switch does not support
 * encrypted Office documents, and otherwise flags the file for decryption. The flag then goes into
 * ConvertNavigator.startConvertChecked, either at once or from the dialog callback after a method
 * is picked. createDialog connects an activity-scoped ConvertViewModel to the sheet and detaches
 * its listener on dismiss.
 */
package app.convert.popup;

import app.convert4.ConvertNavigator;
import app.filetype.FileTypes;
import app.analytics.ConvertEvents;
import app.cloud.ConvertTypeUtil;
import app.databinding.PayMemberPriceItemBaseBinding;
import app.tools.PdfToolManager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;
import androidx.databinding.Observable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.utils.FileTypeDetector;
import cn.norvavio.pdf.share.util.PdfLauncher;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.RemoteSwitches;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import pdf.convert.ConvertItem;
import pdf.convert.ConvertViewModel;

public class ConvertDialogs {
    /**
     * Returns a pair of dialog and error: (null, message) when an encrypted file is refused,
     * (null, null) when conversion started without a dialog, or (dialog, null) for the caller to
     * show. The encryption check runs only when check is true and only for Word, PowerPoint and
     * Excel types.
     */
    public static Pair<Dialog, String> convertFile(FragmentActivity activity, String path, String label, String fileType, String refer, String entrance, String event, String method, boolean check, boolean toast, boolean showDlg, Runnable runnable) {
        boolean needDecrypt = false;
        if (check) {
            File src = new File(path);
            if (ConvertTypeUtil.isDocx(fileType) || ConvertTypeUtil.isPptx(fileType) || ConvertTypeUtil.isXlsx(fileType)) {
                int encryptState = FileTypeDetector.INSTANCE.detectType(src);
                ConvertEvents.logConvertStateBrief("decrypt_state", src.length(), refer, String.valueOf(encryptState));
                // states 1 and 3 are reported as encrypted documents
                if (encryptState == 3 || encryptState == 1) {
                    if (!RemoteSwitches.INSTANCE.loadSwitches().getConvertSupportOfficeEncrypted()) {
                        // Example: state 3 gives "unsupport encrypted document:3". The toast is
                        // optional, but the error is always returned.
                        String err = String.format(Locale.ENGLISH, "unsupport encrypted document:%d", encryptState);
                        if (toast) ToastUtil.show(activity, R.string.convert_file_encrypted_please_decrypt);
                        return new Pair<>(null, err);
                    }
                    needDecrypt = true;
                }
            }
        }
        // Without a dialog the given method is used as it is; with a dialog it is ignored and the
        // method picked in the sheet is used.
        if (!showDlg) {
            ConvertNavigator.startConvertChecked(activity, method, path, refer, entrance, event, true, needDecrypt, runnable);
            return new Pair<>(null, null);
        }
        // Copied to an effectively final local so that the anonymous callback can capture it.
        boolean finalNeedDecrypt = needDecrypt;
        Dialog dialog = createDialog(activity, path, new PdfLauncher.PathCallback() {
            @Override
            public void onResult(String method) {
                ConvertNavigator.startConvertChecked(activity, method, path, refer, entrance, event, true, finalNeedDecrypt, runnable);
            }
        }, refer);
        return new Pair<>(dialog, null);
    }
    public static Pair<Dialog, String> showConvertDialog(FragmentActivity activity, String filePath, String label, String fileType, String refer, String entrance, String event, boolean check, boolean toastEncrypted, Runnable runnable) {
        // This always goes through the dialog, so the empty method string is never used.
        return convertFile(activity, filePath, label, fileType, refer, entrance, event, "", check, toastEncrypted, true, runnable);
    }
    /**
     * Returns null for an empty path, or for a missing file when no callback is given. With a
     * callback, a missing file still gets a sheet, and its name and time fields are read from the
     * nonexistent file.
     */
    public static Dialog createDialog(FragmentActivity lifecycleOwner, String filePath, PdfLauncher.PathCallback callback, String refer) {
        if (TextUtils.isEmpty(filePath)) return null;
        File file = new File(filePath);
        if (callback == null && !file.exists()) return null;
        View container = View.inflate(lifecycleOwner, R.layout.dialog_pdf_converter, null);
        BottomSheetDialog dialog = new BottomSheetDialog(lifecycleOwner);
        // The view model is scoped to the activity, so every sheet opened there shares it; that is
        // why the listener and the property callback are removed on dismiss.
        ConvertViewModel model = ViewModelProviders.of(lifecycleOwner).get(ConvertViewModel.class);
        String path = FileTypes.getFileType(filePath);
        if (ConvertTypeUtil.isPdf(path)) {
            // Each option is enabled or not by PdfToolManager's check for its tool key. A type
            // other than PDF and the three Office formats leaves setItems uncalled.
            model.setItems(ConvertItem.pdfToWord(lifecycleOwner, PdfToolManager.getInstance().isToolAllowed("pdf2doc")), ConvertItem.pdfToExcel(lifecycleOwner, PdfToolManager.getInstance().isToolAllowed("pdf2xls")), ConvertItem.pdfToPpt(lifecycleOwner, PdfToolManager.getInstance().isToolAllowed("pdf2ppt")), ConvertItem.pdfToImage(lifecycleOwner, PdfToolManager.getInstance().isToolAllowed("pdf2image")));
        } else if (ConvertTypeUtil.isDocx(path)) {
            model.setItems(ConvertItem.wordToPdf(lifecycleOwner, PdfToolManager.getInstance().isToolAllowed("convert2pdf")));
        } else if (ConvertTypeUtil.isPptx(path)) {
            model.setItems(ConvertItem.pptToPdf(lifecycleOwner, PdfToolManager.getInstance().isToolAllowed("convert2pdf")));
        } else if (ConvertTypeUtil.isXlsx(path)) {
            model.setItems(ConvertItem.excelToPdf(lifecycleOwner, PdfToolManager.getInstance().isToolAllowed("convert2pdf")));
        }
        PayMemberPriceItemBaseBinding binding = DataBindingUtil.bind(container);
        binding.setViewModel(model);
        binding.iconView.setImageResource(iconForFile(filePath));
        binding.nameView.setText(file.getName());
        binding.timeView.setText(PdfUtils.formatDateTime(new Date(file.lastModified()), file.length()));
        model.setListener(callback);
        model.setSourceName(refer);
        // Any change to showChecks closes the sheet if it is showing.
        Observable.OnPropertyChangedCallback showChecksCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        model.showChecks.addOnPropertyChangedCallback(showChecksCallback);
        dialog.setContentView(container);
        dialog.setOnDismissListener(dialog1 -> {
            model.showChecks.removeOnPropertyChangedCallback(showChecksCallback);
            clearState(model, dialog1);
        });
        // Gives the Material bottom sheet container the rounded background.
        dialog.findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.drawable.pdf_bottom_sheet_radius_bg);
        ConvertEvents.logConvertShowRefer("convert_popup_page", refer);
        return dialog;
    }
    private static int iconForFile(String filePath) {
        String path = FileTypes.getFileType(filePath);
        if (ConvertTypeUtil.isDocx(path)) return R.drawable.pdf_icon_word;
        if (ConvertTypeUtil.isPptx(path)) return R.drawable.pdf_icon_ppt;
        if (ConvertTypeUtil.isXlsx(path)) return R.drawable.pdf_icon_excel;
        return R.drawable.pdf_icon_pdf;
    }
    /**
     * Drops the callback so the shared view model no longer calls into a closed sheet.
     */
    private static void clearState(ConvertViewModel model, DialogInterface dialog) {
        model.setListener(null);
    }
}
