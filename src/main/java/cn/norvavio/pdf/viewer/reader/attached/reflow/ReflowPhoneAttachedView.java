package cn.norvavio.pdf.viewer.reader.attached.reflow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reflow-mode overlay as shown on a phone.
 */
public class ReflowPhoneAttachedView extends ReflowAttachedViewBase {
    public ReflowPhoneAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
