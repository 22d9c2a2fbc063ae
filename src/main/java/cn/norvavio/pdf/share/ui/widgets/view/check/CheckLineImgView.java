/*
 * Draws and behaves exactly as CheckLineView, under its own class name.
 */
package cn.norvavio.pdf.share.ui.widgets.view.check;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stroke-width swatch of the drawing toolbar.
 */
public class CheckLineImgView extends CheckLineView {

    public CheckLineImgView(Context context) {
        super(context);
    }

    public CheckLineImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
