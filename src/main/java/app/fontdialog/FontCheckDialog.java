/*
 * Shows a confirmation dialog that names the fonts passed in, with their count in the title, and
 * records each showing and each opt-out in a FontRetryStore. The store key is built when the
 * dialog is constructed, from the current document's source path, so it follows the document open
 * at that moment. When shown, the dialog bumps the counter for that key. Either button closes the
 * dialog and, if the checkbox is ticked, disables the key. Only the OK button is passed on to the
 * listener given to setClickListener.
 */
package app.fontdialog;

import android.content.Context;
import android.view.View;

import app.dialog.BaseDialog;

import cn.norvavio.pdf.font.R;
import cn.norvavio.pdf.font.entity.FontFile;

import app.pdf.session.DocumentManager;

import font.databinding.FontCheckResultBinding;

import font.manager.FontRetryStore;

import java.util.List;

public class FontCheckDialog extends BaseDialog<FontCheckResultBinding> implements View.OnClickListener {

    private final List<FontFile> fontFiles;
    private final FontRetryStore reporter = new FontRetryStore();
    /**
     * Field initializers run during construction, so DocumentManager must already hold a source
     * path when the dialog is created.
     */
    private final String documentKey = reporter.buildKey(FontRetryStore.OpenType.OpenDocument, DocumentManager.getInstance().getSourcePath());

    private View.OnClickListener clickListener;

    public FontCheckDialog(Context context, List<FontFile> fontFiles) {
        super(context, R.style.PDFCommonDialogStyle_NoTitle);
        this.fontFiles = fontFiles;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_check_result_dialog;
    }

    @Override
    protected void initWidgets() {
        setCanceledOnTouchOutside(false);
        reporter.incrementCount(documentKey, 3);
        binding.titleText.setText(getContext().getResources().getString(R.string.pdf_font_check_title, fontFiles.size()));
        binding.fontsText.setText(buildFontNames());
        binding.okButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
    }

    /**
     * Joins at most two font names with a newline and adds " ..." when more exist. For example,
     * [A, B, C] gives "A\nB ...", [A] gives "A", and an empty list gives "".
     */
    private String buildFontNames() {
        StringBuilder fontNames = new StringBuilder();
        int visibleFontSize = fontFiles.size() <= 2 ? fontFiles.size() : 2;
        boolean showOmit = fontFiles.size() > 2;
        for (int i = 0; i < visibleFontSize; i++) {
            fontNames.append(fontFiles.get(i).getFontName());
            if (i != visibleFontSize - 1) {
                fontNames.append("\n");
            }
        }
        if (showOmit) {
            fontNames.append(" ...");
        }
        return fontNames.toString();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog first. Cancel does nothing further, apart from the
        // checkbox opt-out below.
        dismiss();
        if (binding.checkBox.isChecked()) {
            reporter.disable(documentKey);
        }

        if (view == binding.okButton) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
}
