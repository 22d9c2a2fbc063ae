/*
 * Circle progress indicator for any Activity. create rejects a null activity; the private
 * constructor inflates the layout and hands it to a FloatingWindow. show and hide act only when
 * the state would change.
 */
package app.progress;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.pdf.share.R;

/**
 * 圆圈进度控件
 */
public class CircleProgress {

    private View contentView = null;

    private FloatingWindow window = null;

    private CircleProgress(Activity window) {
        this.contentView = LayoutInflater.from(window).inflate(R.layout.circle_progress_layout,null);

        this.window = new FloatingWindow(window);
        this.window.setContentView(contentView);
    }

    public static CircleProgress create(Activity window) {
        if (window == null) {
            throw new IllegalArgumentException("hostWindow must not be null");
        }
        return new CircleProgress(window);
    }

    public void hide() {
        if (isShowing()) {
            window.hide();
        }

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
