/*
 * Offers a single font for free download. The dialog shows either a preview image loaded from the
 * font's preview URL or, when that URL is empty, the font name as text, together with the file
 * size. Every click closes the dialog. Download checks the network and then queues the font with
 * FontDownloadManager. The "more" text opens FontPurchaseActivity instead, and cancel does nothing
 * further.
 */
package app.fontdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.dialog.BaseDialog;

import cn.norvavio.pdf.font.R;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.NetworkUtil;

import app.log.FileUtils;

import font.databinding.FreeFontItemBinding;

import font.manager.FontDownloadManager;

public class FreeFontDialog extends BaseDialog<FreeFontItemBinding> implements View.OnClickListener {

    private final FontFile fontFile;

    public FreeFontDialog(Context context, FontFile fontFile) {
        super(context, R.style.PDFCommonDialogStyle_NoTitle);
        this.fontFile = fontFile;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_free_dialog;
    }

    @Override
    protected void initWidgets() {
        // Exactly one of the name text and the image is visible. An empty or null URL counts as no
        // preview.
        if (TextUtils.isEmpty(fontFile.getPreviewUrl())) {
            binding.nameText.setVisibility(View.VISIBLE);
            binding.nameText.setText(fontFile.getFontName());
            binding.icon.setVisibility(View.GONE);
        } else {
            binding.icon.setVisibility(View.VISIBLE);
            ImageLoader.loadUrl(getContext(), fontFile.getPreviewUrl(), binding.icon);
            binding.nameText.setVisibility(View.GONE);
        }

        binding.lengthText.setText(FileUtils.formatSize(fontFile.getFileSize()));
        binding.downloadButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.moreText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view == binding.downloadButton) {
            // If the network check fails, the dialog is already gone and nothing is queued.
            if (!NetworkUtil.checkNetworkAndNotify(getContext(), true)) {
                return;
            }

            FontDownloadManager.getInstance().enqueue(fontFile);
        } else if (view == binding.moreText) {
            FontPurchaseActivity.launch("fuc_font");
        }
    }
}
