package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Crop canvas of the signature extraction screen: the same quadrangle editing as CanvasView, but
 * corner drags show no magnifier.
 */
public class SignCanvasView extends CanvasView {

    public SignCanvasView(Context context) {
        super(context);
    }

    public SignCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
