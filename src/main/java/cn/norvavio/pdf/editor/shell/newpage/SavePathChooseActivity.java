/*
 * Opens the PDF at the "save_new_page_path" extra in onCreate and hands it to DocumentManager,
 * then hosts a SaveNewPageFragment. For main-entry refers the fragment gets the whole extras
 * bundle, otherwise only refer and referDetail. finish always detaches the document, so each exit
 * path releases it.
 */
package cn.norvavio.pdf.editor.shell.newpage;

import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.EventLogger;
import app.pdf.session.DocumentManager;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import pdf.cloud.files.SaveNewPageFragment;

@Route(path = "/editor/newPdfPage/pathActivity")
public final class SavePathChooseActivity extends BaseActivity {
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Override
    protected void initData() {
        // Refers "main_top", "main_add_scan" and "main_add_photo" count as main entries; a null
        // refer takes the else branch.
        if (isMainEntryRefer()) {
            Bundle extras = getIntent().getExtras();
            addFragment(R.id.fragment, SaveNewPageFragment.newInstanceFromBundle(
                    SavePathChooseActivity.class.getSimpleName(), extras
            ));
        } else {
            addFragment(R.id.fragment, SaveNewPageFragment.newInstanceWithRefer(
                    SavePathChooseActivity.class.getSimpleName(),
                    this.refer,
                    this.referDetail
            ));
        }
    }

    private boolean isMainEntryRefer() {
        return this.refer != null && (this.refer.equals("main_top") || this.refer.equals("main_add_scan") || this.refer.equals("main_add_photo"));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pdf_new_page_activity);
    }

    @Override
    public void finish() {
        // Runs on every finish, including the early exits in onCreate.
        DocumentManager.getInstance().detach();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is logged after the default back handling.
        EventLogger.getInstance().logNewFileCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance finishes at once instead of reopening the document.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        String path = getIntent().getStringExtra("save_new_page_path");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        try {
            PDFDocument pdfDocument = PDFDocument.openPDF(path);
            DocumentManager.getInstance().setDocument(pdfDocument);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }
}
