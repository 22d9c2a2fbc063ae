/*
 * Click listener bound to one list position: each click hands the position captured at
 * construction and the clicked view to the callback.
 */
package app.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final ItemClickCallback callback;
    final int position;

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }

}
