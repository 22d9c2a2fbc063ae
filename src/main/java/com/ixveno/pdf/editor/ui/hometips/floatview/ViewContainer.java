/*
 * A FrameLayout that can be created in code or inflated from XML, with or without a default style
 * attribute. Key events are passed to FrameLayout's own dispatch unchanged.
 */
package com.ixveno.pdf.editor.ui.hometips.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class ViewContainer extends FrameLayout {
    public void setKeyEventHandler(KeyEventHandler keyEventHandler) {
    }

    public interface KeyEventHandler {
    }

    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ViewContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returns FrameLayout's result, which is true when the focused child or this view consumed
        // the key.
        return super.dispatchKeyEvent(keyEvent);
    }
}
