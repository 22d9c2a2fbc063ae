/*
 * Reads the PDF path and flags from the intent and finds a document for it. A valid session
 * document opened from the same path is reused. Otherwise this activity opens the file itself
 * through the listener-based pdf.document.DocumentManager. Both paths end in onDocumentOpened,
 * which handles any extra password step, gives the document to the thumbnail and renderer
 * singletons, and adds the selection fragment. Open errors and cancelled password prompts finish
 * the activity. isLoading records whether this activity did its own open, and onDestroy uses it to
 * decide whether to close the file and delete a cloud copy.
 */
package cn.norvavio.pdf.converter.library.pdf2pic;

import app.context.BuildConfig;
import app.dialog.DialogFactory;
import app.dialog.PdfPasswordDialog;
import app.log.FileUtils;
import app.log.Logger;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PdfStdException;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import converter2.ConvertManager;

import com.alibaba.android.arouter.launcher.ARouter;

import app.pdf.session.DocumentManager;
import pdf.open.OpenFileController;
import pdf.thumbnail.PdfRenderer;
import pdf.thumbnail.ThumbnailManager;

import thumbnail.ThumbnailSelectFragment;

/**
 * Opens the PDF named in the intent, asks for a password when needed, then shows the thumbnail
 * selection fragment. It feeds the ThumbnailManager and PdfRenderer singletons, and onDestroy
 * resets both.
 */
@Route(path = "/converterLibrary/Convert2PicActivity")
public class LanroNixActivity extends BaseActivity {
    /**
     * Only gates the debug logging calls.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG;
    private String filePath;

    /**
     * Set only at the end of onDocumentOpened's success branch, after both singletons hold the
     * document and the fragment has been requested.
     */
    private volatile boolean isOpened = false;
    /**
     * Marks filePath as a local copy of a cloud file, which onDestroy deletes only when this
     * activity opened it itself.
     */
    private volatile boolean isCloud = false;
    /**
     * True only after initData starts its own open; it stays false when a session document is
     * reused, so onDestroy never closes a document this activity did not open.
     */
    private boolean isLoading = false;

    /**
     * Filled by the generated injector from the intent extra of the same name, and left unchanged
     * when that extra is absent.
     */
    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;


    @Override
    protected void initView() {
        DataBindingUtil.setContentView(this, R.layout.pdf_converter_lanronix_activity);
    }

    @Override
    protected void initData() {
        filePath = getIntent().getStringExtra("_converter_path");
        boolean hideSave = getIntent().getBooleanExtra("_converter_need_save", false);
        isCloud = getIntent().getBooleanExtra("key_lanronix_cloud", false);
        // The thumbnail config is a shared singleton, so these three flags are set on every launch
        // rather than kept from the previous one; the "_converter_need_save" extra, false when
        // missing, becomes its cancelled flag.
        ThumbnailManager.getInstance().getConfig().setCancelled(hideSave);
        ThumbnailManager.getInstance().getConfig().setKeepOriginal(false);
        ThumbnailManager.getInstance().getConfig().setShowPreview(false);
        // A missing file or a path that is not a PDF finishes the activity without opening
        // anything.
        if (FileUtils.fileExists(filePath) && FileUtils.isPdfPath(filePath)) {
            // Reuse needs both an equal source path and a valid document; TextUtils.equals also
            // treats two null paths as equal.
            if (TextUtils.equals(DocumentManager.getInstance().getSourcePath(), filePath) && DocumentManager.getInstance().isDocumentValid()) {
                if(DEBUG)
                {
                    Logger.debug("Convert2PicActivity", "openSuccess pdfDocument.isValid() = " + DocumentManager.getInstance().getDocument().isValid());
                }

                onDocumentOpened(DocumentManager.getInstance().getDocument());
                isLoading = false;
            }
            else
            {
                ConverterItem converterItem = new ConverterItem();
                converterItem.setSrcFilePaths(filePath);
                converterItem.setMethod("pdf2pic");

                // The first attempt passes a null password, and a protected file reports back
                // through onError.
                pdf.document.DocumentManager.getInstance().openPdf(filePath, null, this, new OpenFileController.OpenFileListener() {
                    @Override
                    public void onError(int errorCode) {
                        PdfPasswordDialog.dismiss();
                        if (DEBUG)
                            Logger.debug("Convert2PicActivity", "openFail  reason : " + ConvertManager.errorCodeToString(errorCode));
                        // Keeps this listener so that a retry with a password reports to the same
                        // callbacks, and a wrong password lands here again and shows the prompt
                        // once more.
                        final OpenFileController.OpenFileListener listener = this;
                        // Code 166 leads to the password prompt, and codes 160 to 164 each show a
                        // message dialog whose OK button finishes the activity; no branch here
                        // handles any other code.
                        if(errorCode == 166){
                            PdfPasswordDialog.showPasswordDialog(LanroNixActivity.this, new PdfPasswordDialog.PasswordCallback() {
                                @Override
                                public void onPasswordEntered(String password) {
                                    pdf.document.DocumentManager.getInstance().openPdf(filePath, password, LanroNixActivity.this, listener);
                                }

                                @Override
                                public void onCancel() {
                                    PdfPasswordDialog.dismiss();
                                    LanroNixActivity.this.finish();
                                }
                            }, true, false);
                        } else if (errorCode == 161) {
                            showErrorDialog(R.string.pdf_prompt_format_error);
                        } else if (errorCode == 162) {
                            showErrorDialog(R.string.pdf_prompt_damage_error);
                        } else if (errorCode == 164) {
                            showErrorDialog(R.string.pdf_prompt_certificate_error);
                        } else if (errorCode == 163) {
                            showErrorDialog(R.string.pdf_prompt_unsupported_security_error);
                        } else if (errorCode == 160) {
                            showErrorDialog(R.string.pdf_prompt_unknown_error);
                        }
                    }

                    @Override
                    public void onOpened(PDFDocument doc) {
                        onDocumentOpened(doc);
                    }
                });
                // Set after openPdf returns, so onDestroy treats the file as opened by this
                // activity even if the open has not finished.
                isLoading = true;
            }

        } else {
            if (DEBUG) {
                Logger.warn("Convert2PicActivity", "illegal path: " + filePath);
            }
            finish();
        }
    }

    /**
     * Runs for both a reused and a freshly opened document and can call itself again after a
     * password check, so every step must tolerate repeating.
     */
    private void onDocumentOpened(final PDFDocument pdfDocument) {
        PdfPasswordDialog.dismiss();
        if (pdfDocument == null || !pdfDocument.isValid()) {
            Logger.debug("Convert2PicActivity", "openSuccess: finish , because of pdfDocument is null");

            finish();
            return;
        }
        // When the check with argument 8 fails, a password is asked for. A wrong password, or a
        // right one that still fails the check, shows the prompt again with the same callback. A
        // PdfStdException or a cancel closes the file and finishes.
        if (!pdfDocument.requestDocumentPermissions(8)) {
            PdfPasswordDialog.showPasswordDialog(LanroNixActivity.this, new PdfPasswordDialog.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    PdfPasswordDialog.dismiss();
                    try {
                        if (pdfDocument.checkPassword(password)) {
                            if (!pdfDocument.requestDocumentPermissions(8)) {
                                PdfPasswordDialog.showPasswordDialog(LanroNixActivity.this, this, false, false);
                            } else {
                                // Recursing runs the validity and permission checks again before
                                // the success branch runs.
                                onDocumentOpened(pdfDocument);
                            }
                        } else {
                            PdfPasswordDialog.showPasswordDialog(LanroNixActivity.this, this, false, false);
                        }
                    } catch (PdfStdException e) {
                        pdf.document.DocumentManager.getInstance().closeFile(filePath);
                        LanroNixActivity.this.finish();
                    }
                }

                @Override
                public void onCancel() {
                    PdfPasswordDialog.dismiss();
                    pdf.document.DocumentManager.getInstance().closeFile(filePath);
                    LanroNixActivity.this.finish();
                }
            }, false, false);
        } else {
            if(DEBUG)
            {
                Logger.debug("Convert2PicActivity", "openSuccess pdfDocument.isValid() = " + pdfDocument.isValid());
            }

            // Both singletons receive the document before the fragment is added, and dispose later
            // resets both.
            ThumbnailManager.getInstance().init(getApplicationContext(), pdfDocument, filePath);
            PdfRenderer.getInstance2().setDocument(pdfDocument);
            openSelectFragment();
            isOpened = true;
        }
    }

    private void openSelectFragment() {
        if (DEBUG) {
            Logger.debug("Convert2PicActivity", "openSelectFragment ");
        }

        // The lookup keeps a repeated call from adding a second selection fragment.
        ThumbnailSelectFragment selectFragment = findFragment(ThumbnailSelectFragment.class);

        if (selectFragment == null) {
            // The fragment is created through its ARouter path and added into the
            // pdf_converter_content container.
            selectFragment = (ThumbnailSelectFragment) createToastBuilder("/convert2pic/ThumbnailSelectFragment").navigate();
            addFragmentWithAnim(R.id.pdf_converter_content, selectFragment);

        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its OK button, which finishes the
     * activity.
     */
    private void showErrorDialog(int desc) {
        DialogFactory.createWithOptions(this,
                getString(R.string.pdf_prompt_error_title),
                getString(desc),
                -1)
                .getBuilder()
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LanroNixActivity.this.finish();

                    }
                })
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0x10 together with result code 18 opens the main converter screen;
        // every other result only goes to the superclass.
        if (requestCode == 0x10
                && resultCode == 18) {
            ARouter.getInstance().build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                    .navigation(this);
        }
    }

    private void dispose() {
        if (DEBUG) {
            Logger.warn("Convert2PicActivity", " dispose: ");
        }
        ThumbnailManager.getInstance().dispose();
        // The renderer reset receives isLoading, so it is told whether this activity did its own
        // open.
        PdfRenderer.getInstance2().reset(isLoading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The file is closed only if this activity started the open and the document reached the
        // success branch. A cloud copy is deleted whenever this activity started the open, even if
        // the open did not succeed.
        if (isLoading) {
            if (isOpened) {
                pdf.document.DocumentManager.getInstance().closeFile(filePath);
            }

            if (isCloud) {
                FileUtils.deleteFile(filePath);
            }
        }
        dispose();
    }
}
