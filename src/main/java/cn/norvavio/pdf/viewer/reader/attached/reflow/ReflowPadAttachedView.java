package cn.norvavio.pdf.viewer.reader.attached.reflow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reflow-mode overlay as shown on a pad.
 */
public class ReflowPadAttachedView extends ReflowAttachedViewBase {
    public ReflowPadAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
