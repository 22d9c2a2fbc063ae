package app.text;

import android.view.View;

// 点击事件转发
public final class ViewClickListener implements View.OnClickListener {

    final ClickHandler handler;

    final int sourceId;

    public ViewClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    // Passes the id fixed at construction so one handler can tell which view was clicked.
    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }
}
