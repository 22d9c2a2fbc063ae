/*
 * Adapts a toolbar left-button click into a callback that carries a fixed item id and the clicked
 * view, so one handler can serve several left buttons told apart by id.
 */
package ui.listener;

import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public final class ToolbarItemClickListener implements KSToolbar.OnLeftButtonClickListener {

    final ToolbarItemCallback callback;
    final int itemId;

    public ToolbarItemClickListener(ToolbarItemCallback callback, int itemId) {
        this.callback = callback;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        // The callback is called without a null check and must be given non-null.
        callback.onToolbarItemClick(itemId, view);
    }

    public interface ToolbarItemCallback {
        void onToolbarItemClick(int itemId, View anchor);
    }
}
