/*
 * Wraps a MenuPopupWindow built through a chained builder. PopupMenuBuilder passes the activity,
 * items, colours, style, anchor and click listener straight to MenuPopupWindow.Builder and keeps
 * the vertical offset in dp itself. On build it turns the offset into pixels for showAsDropDown.
 * The offset is fixed at build time, so changing the builder afterwards does not touch a MenuPopup
 * already built.
 */
package cn.norvavio.pdf.share.ui.widgets.popup;

import android.app.Activity;
import android.view.View;

import cn.norvavio.pdf.share.util.DisplayUtil;
import share.popup.MenuPopupWindow;

/**
 * A text menu below its anchor, drawn by MenuPopupWindow and moved down by the builder's offset.
 */
public final class MenuPopup {
    private final MenuPopupWindow window;
    /**
     * Vertical offset in pixels, already converted from dp at build time.
     */
    private final int offsetPx;

    private MenuPopup(MenuPopupWindow window, int offsetPx) {
        this.window = window;
        this.offsetPx = offsetPx;
    }

    public void showAsDropDown(View anchor) {
        // There is no horizontal shift; only the vertical gap applies.
        window.showAsDropDown(anchor, 0, offsetPx);
    }

    public void dismiss() {
        window.dismiss();
    }

    public interface MenuItemListener {
        void onItemClick(View view, String menuItem);
    }

    public static class PopupMenuBuilder {
        private final MenuPopupWindow.Builder builder = new MenuPopupWindow.Builder();
        /**
         * Kept only for the dp-to-pixel conversion in build.
         */
        private Activity activity;
        /**
         * Defaults to 0 dp, adding no gap.
         */
        private int offsetDp;

        public PopupMenuBuilder setActivity(Activity activity) {
            this.activity = activity;
            builder.context(activity);
            return this;
        }

        public PopupMenuBuilder setItems(String... items) {
            builder.items(items);
            return this;
        }

        public PopupMenuBuilder setBackgroundColor(int color) {
            builder.backgroundColor(color);
            return this;
        }

        public PopupMenuBuilder setTextColor(int color) {
            builder.textColor(color);
            return this;
        }

        public PopupMenuBuilder setMenuStyle(int style) {
            builder.style(style);
            return this;
        }

        public PopupMenuBuilder setAnchor(View anchor) {
            builder.anchorView(anchor);
            return this;
        }

        /** Vertical gap below the anchor, in dp. */
        public PopupMenuBuilder setOffset(int offsetDp) {
            this.offsetDp = offsetDp;
            return this;
        }

        public PopupMenuBuilder setOnItemClickListener(final MenuItemListener listener) {
            // Adapts MenuItemListener to the window's own listener type through a method
            // reference; null clears it.
            builder.listener(listener == null ? null : listener::onItemClick);
            return this;
        }

        /** Null without an anchor; setActivity must come first. */
        public MenuPopup build() {
            MenuPopupWindow window = builder.build();
            // The offset is converted using the activity given to setActivity.
            return window == null ? null : new MenuPopup(window, DisplayUtil.dpToPxInt(activity, offsetDp));
        }
    }
}
