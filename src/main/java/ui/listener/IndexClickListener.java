/*
 * Click listener fixed to one index: each click passes that index and the clicked view to the
 * callback, so a single callback can serve many views.
 */
package ui.listener;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    final IndexClickCallback callback;
    final int index;

    public IndexClickListener(IndexClickCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The callback is called without a null check, so it must be non-null.
        callback.onIndexClick(index, v);
    }


    public interface IndexClickCallback {
        void onIndexClick(int index, View view);
    }
}
