package app.listeners;

import android.text.Editable;

import adapters.TextBindingAdapter;

/**
 * Forwards after-text-changed events with an index fixed at construction, so one handler can tell
 * several bound text fields apart.
 */
public final class IndexedTextWatcher implements TextBindingAdapter.TextChangeListener {
    final OnIndexedTextListener listener;
    final int index;

    public IndexedTextWatcher(OnIndexedTextListener l, int index) {
        listener = l;
        this.index = index;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        listener.onTextChanged(index, editable);
    }

    public interface OnIndexedTextListener {
        void onTextChanged(int index, Editable editable);
    }
}
