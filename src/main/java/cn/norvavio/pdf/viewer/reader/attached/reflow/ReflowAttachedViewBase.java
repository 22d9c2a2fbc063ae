/*
 * Overlay base for reflow reading; it adds no child views and only hides the page indicator when
 * child views are initialised.
 */
package cn.norvavio.pdf.viewer.reader.attached.reflow;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

public class ReflowAttachedViewBase extends AttachedViewBase {

    public ReflowAttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initChildViews() {
        setPageIndicatorVisible(false);
    }
}
