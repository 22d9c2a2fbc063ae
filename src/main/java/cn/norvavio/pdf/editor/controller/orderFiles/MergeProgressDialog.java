/*
 * Full-screen transparent dialog showing a looping Lottie animation and a progress bar for merge
 * or extract work. Callers size and move the bar through setMax and setProgress. Tapping
 * rightTipText forwards to the CancelListener if one is set.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import app.binding.ConvertItemBindingBase;
import app.dialog.BaseDialog;
import app.pdf.session.DocumentManager;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.LottieUtils;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;

public class MergeProgressDialog extends BaseDialog<ConvertItemBindingBase> {
    private Activity activity;
    private CancelListener cancelListener;

    public MergeProgressDialog(Activity activity) {
        super(activity, R.style.ConvertCommentDialogStyle);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_merge_activity_layout;
    }

    @Override
    protected void initWidgets() {
        binding.rightTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
            }
        });
    }

    public void setMax(int max) {
        binding.progressBar.setMax(max);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setProgress(int progress) {
        binding.progressBar.setProgress(progress);
    }

    @Override
    public void show() {
        super.show();
        // getWindow is read after super.show; width and height of -1 mean MATCH_PARENT, and the
        // system UI is hidden on that window.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.transparent)));
            window.setLayout(-1, -1);
            PdfUtils.hideSystemUi(window);
        }
        // The merge animation plays unless the host is a PDFReader whose document is not
        // read-only, which gets the extract animation instead; both loop.
        if (activity instanceof PDFReader ? DocumentManager.getInstance().isReadOnly() : true) {
            LottieUtils.playAnimation("anim/convert/merga_data.json", binding.loadingView, true);
        } else {
            LottieUtils.playAnimation("anim/convert/extract_data.json", binding.loadingView, true);
        }
    }

    /**
     * Called on the UI thread when rightTipText is tapped.
     */
    public interface CancelListener {

        public void cancel();
    }
}
