/*
 * Adapts a toolbar right-button click into a callback that carries a fixed action id and the
 * clicked view, so one callback can tell several buttons apart by their ids.
 */
package ui.listener;

import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public final class ToolbarActionClickListener implements KSToolbar.OnRightButtonClickListener {
    final ToolbarActionCallback callback;
    final int actionId;

    public ToolbarActionClickListener(ToolbarActionCallback callback, int actionId) {
        this.callback = callback;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        // The callback is called without a null check and must be given non-null.
        callback.onToolbarAction(actionId, v);
    }

    public interface ToolbarActionCallback {
        void onToolbarAction(int actionId, View anchor);
    }
}
