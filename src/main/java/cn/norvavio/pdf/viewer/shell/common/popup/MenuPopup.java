package cn.norvavio.pdf.viewer.shell.common.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup of a given content view, shown below an anchor moved by the builder's offsets (px). */
public class MenuPopup extends PopupWindow {
    private final int xOffset;
    private final int yOffset;

    private MenuPopup(View content, int xOffset, int yOffset) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        // Without a background an outside touch would not dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public static class Builder {
        private View contentView;
        private int xOffset;
        private int yOffset;

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setXOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public Builder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public MenuPopup build() {
            // The same content view is shown on every open: detach it from the last popup first.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return new MenuPopup(contentView, xOffset, yOffset);
        }
    }
}
