/*
 * Click listener that remembers a fixed index, so one handler can serve many views and learn which
 * position was clicked along with the view.
 */
package app.ui.click;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    final IndexedClickHandler callback;
    final int index;

    public IndexedClickListener(IndexedClickHandler callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        this.callback.onItemClick(this.index, v);
    }

    public interface IndexedClickHandler {
        void onItemClick(int index, View view);
    }
}
