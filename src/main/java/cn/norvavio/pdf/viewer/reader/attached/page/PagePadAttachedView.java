package cn.norvavio.pdf.viewer.reader.attached.page;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page-mode overlay as shown on a pad.
 */
public class PagePadAttachedView extends PageAttachedViewBase {
    public PagePadAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
