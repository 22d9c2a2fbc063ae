/*
 * Forwards a view click to one callback together with the list position captured at construction,
 * so a single callback can tell many rows apart.
 */
package app.click;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    public interface ItemClickCallback {

        void onItemClick(int position, View view);
    }

    final ItemClickCallback callback;
    final int position;

    public IndexedClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }
}
