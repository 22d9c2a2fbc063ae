package app.text;

import android.view.View;

/**
 * The click listener the data binding compiler makes for a binding's click expressions: it hands the
 * click to the binding with the id of the expression it stands for.
 */
public final class ViewClickListener implements View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public ViewClickListener(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View callbackArg_0);
    }
}
