package cn.norvavio.pdf.viewer.reader.attached.page;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page-mode overlay as shown on a phone.
 */
public class PagePhoneAttachedView extends PageAttachedViewBase {
    public PagePhoneAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
