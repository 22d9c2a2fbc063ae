package app.listeners;

import android.view.View;

/**
 * Adapts a plain click into a callback that also gets an index fixed at construction, so one
 * handler can serve many views.
 */
public final class IndexedClickListener implements View.OnClickListener {
    final OnIndexedClickListener listener;
    final int index;

    public IndexedClickListener(OnIndexedClickListener l, int index) {
        listener = l;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        listener.onIndexedClick(index, v);
    }

    public interface OnIndexedClickListener {
        void onIndexedClick(int index, View view);
    }
}
