/*
 * Reader progress spinner that inflates the circle progress layout and shows it through a
 * PdfFloatingWindow. As a ProgressHandle it hides on cancel and returns itself as its handle; show
 * and hide act only when the state would change.
 */
package app.pelvetec;

import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.viewer.BasePDFReader;

/**
 * 阅读器内的圆圈进度控件
 */
public class PelveTec implements ProgressHandle {

    private View contentView = null;

    private PdfFloatingWindow window = null;

    public PelveTec(BasePDFReader activity) {
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.circle_progress_layout,null);

        this.window = new PdfFloatingWindow(activity);
        this.window.setContentView(contentView);
    }

    @Override
    public void cancel() {
        hide();
    }

    public void hide() {
        if (isShowing()) {
            window.hide();
        }

    }

    @Override
    public PelveTec getHandle() {
        return this;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void show() {
        if (!isShowing()) {
            window.show();
        }
    }

}
