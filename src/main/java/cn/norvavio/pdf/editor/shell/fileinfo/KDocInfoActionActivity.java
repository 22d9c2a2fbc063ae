/*
 * Shows a bottom sheet of file details for a PDF: the display name, document title, page count,
 * path, size and last-modified time. contentLayout binds the layout and then picks a source. If
 * the intent asks for the file to be opened and that path exists, the document is opened from the
 * path. Otherwise the document and path already held by DocumentManager are used. Both sources
 * feed showInfo. Only a document opened here is kept in the document field, so onDestroy disposes
 * that one and never the shared one.
 */
package cn.norvavio.pdf.editor.shell.fileinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.analytics.EventLogger;
import annotationsupport.AnnotationTaskQueue;
import app.context.ContextHolder;
import app.binding.BottomSheetBinding;
import app.pdf.session.DocumentManager;
import app.shell.ReaderThemeManager;
import app.log.FileUtils;

import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetAdapterNightActivity;
import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ResourceUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.Date;

import com.alibaba.android.arouter.launcher.ARouter;
import storage4.StoragePaths;

@Route(path = "/editor/fileinfo/KDocInfoActionActivity")
public class KDocInfoActionActivity extends BaseBottomSheetAdapterNightActivity {

    /**
     * Intent extra key read by getFilePath; launch below sets no extras, so it is only present
     * when another caller supplies it.
     */
    private static final String FILEPATH = "fill_path";
    private static final String NEED_OPEN_FILE = "need_open_file";

    /**
     * Set only when contentLayout opens the file itself; this activity owns it and releases it in
     * onDestroy.
     */
    private PDFDocument document;

    private BottomSheetBinding binding;

    /**
     * Adds no extras, so isOpenFileRequested reads its default false and contentLayout shows
     * DocumentManager's current document.
     */
    public static void launch(Context context) {
        ARouter.getInstance().build("/editor/fileinfo/KDocInfoActionActivity")
                .withTransition(R.anim.activity_bottom_enter, 0).navigation(context);
    }

    private String getFilePath() {
        return getIntent().getStringExtra(FILEPATH);
    }

    private boolean isOpenFileRequested() {
        return getIntent().getBooleanExtra(NEED_OPEN_FILE, false);
    }

    /**
     * The module manager is initialized on every call before opening. Any exception yields null,
     * which showInfo handles the same way as an encrypted file.
     */
    private PDFDocument openDocument(String filePath) {
        try {
            new PDFModuleMgr().initialize();
            return PDFDocument.openPDF(filePath);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty path closes the sheet at once. A null or encrypted document still gets its name,
     * path, size and time filled, but the title and page-count texts are never set.
     */
    private void showInfo(PDFDocument doc, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }

        File sourceFile = new File(filePath);
        // 文件名
        // 如果是示例文件，用翻译的文件名显示
        if (PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), sourceFile)) {
            SpannableString val = new SpannableString(ResourceUtils.getString(R.string.sample_pdf_name));
            binding.confirmText.setText(val);
        } else {
            binding.confirmText.setText(sourceFile.getName());
        }

        // Hides the four containers and dividers around the title and page-count fields, because
        // neither can be read from a missing or encrypted document.
        if (doc == null || doc.isEncryptFile()) {
            binding.rootLayout.setVisibility(View.GONE);
            binding.dividerTop.setVisibility(View.GONE);
            binding.rightLayout.setVisibility(View.GONE);
            binding.dividerCenter.setVisibility(View.GONE);
        } else {
            // 标题
            String documentTitle = doc.getPdfDocInfo().getTitle();
            // A null or empty title hides its row instead of showing a blank line.
            if (documentTitle == null || documentTitle.isEmpty()) {
                binding.rootLayout.setVisibility(View.GONE);
                binding.dividerTop.setVisibility(View.GONE);
            } else {
                binding.rootLayout.setVisibility(View.VISIBLE);
                binding.dividerTop.setVisibility(View.VISIBLE);
                // 标题
                binding.titleText.setText(documentTitle);
            }
            

            // 页数
            String pageCountText = String.format(getString(R.string.pdf_doc_info_pages), doc.getPageCount());
           
            // The localized pattern receives the page count, so a 12-page file gets 12 in that
            // pattern.
            binding.extraText2.setText(pageCountText);
        }

        // 保存路径
        String path = sourceFile.getPath();
        // Local files hide the left row and bottom divider, but the path text below is still set
        // either way.
        if (StoragePaths.PathResolver.isLocalFile(path)) {
            binding.leftLayout.setVisibility(View.GONE);
            binding.dividerBottom.setVisibility(View.GONE);
        }
        binding.extraText4.setText(path);

        // 文件大小
        String formattedSize = FileUtils.getFormattedSize(sourceFile);
        binding.extraText6.setText(formattedSize);

        // 修改时间
        long modifyTime = sourceFile.lastModified();
        Date date = new Date(modifyTime);
        binding.hintText.setText(DateUtils2.formatDateWithPattern(date, "yyyy-MM-dd   HH:mm"));

        // Gravity is recomputed for each text view after its text is set, so alignment follows the
        // resolved layout direction.
        binding.confirmText.setGravity(DisplayUtil.getTextAbsoluteGravity(binding.confirmText));
        binding.titleText.setGravity(DisplayUtil.getTextAbsoluteGravity(binding.titleText));
        binding.extraText6.setGravity(DisplayUtil.getTextAbsoluteGravity(binding.extraText6));
        binding.hintText.setGravity(DisplayUtil.getTextAbsoluteGravity(binding.hintText));
        binding.extraText2.setGravity(DisplayUtil.getTextAbsoluteGravity(binding.extraText2));
        binding.extraText4.setGravity(DisplayUtil.getTextAbsoluteGravity(binding.extraText4));
    }

    /**
     * Applies the night text colours without checking isNightMode.
     */
    @Override
    protected void onBottomSheetReady() {
        // 取消按钮文字颜色
        binding.cancelText.setTextColor(ContextCompat.getColor(this, R.color.tool_night_text_color));
        // 白色文字
        ReaderThemeManager.setTextColors(ContextCompat.getColor(this, R.color.night_text_white),
                binding.subtitleText, binding.messageText, binding.extraText3, binding.extraText5, binding.extraText7,
                binding.extraText1, binding.confirmText, binding.hintText, binding.extraText6, binding.extraText4,
                binding.extraText2, binding.titleText);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.pdf_doc_info;
    }

    @Override
    protected boolean isNightMode() {
        // Night mode comes from the shared annotation state holder: only a width value of exactly
        // 16 turns it on.
        return AnnotationTaskQueue.getInstance().getStateHolder().getWidth() == 16;
    }

    @Override
    protected void contentLayout(View view) {
        // If binding fails, nothing is filled in and the sheet stays open and empty.
        binding = DataBindingUtil.bind(view);
        if (binding == null) {
            return;
        }

        if (isOpenFileRequested()) {
            String filepath = getFilePath();
            // A blank path or a file that no longer exists closes the sheet without trying to open
            // anything.
            if (!TextUtils.isEmpty(filepath) && new File(filepath).exists()) {
                document = openDocument(filepath);
                showInfo(document, filepath);
            } else {
                finish();
            }
        } else {
            showInfo(DocumentManager.getInstance().getDocument(), DocumentManager.getInstance().getSourcePath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view under a fixed event id on each resume, not once per creation.
        EventLogger.getInstance().showScreen(this, 22362);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a document this activity opened reaches this field; the DocumentManager document is
        // left to its owner.
        if (document != null && document.isValid()) {
            document.dispose();
        }
    }
}
