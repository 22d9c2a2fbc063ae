package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A popup whose closing can be animated: with a show listener set, dismiss() asks the listener to
 * play its closing animation, and the listener closes the window with dismissDirectly() at the
 * end.
 */
public class AnimatedPopupWindow extends PopupWindow {

    public interface PopupShowListener {
        void onDismissRequested();
    }

    private PopupShowListener popupShowListener;

    public AnimatedPopupWindow(Context context) {
        super(context);
    }

    public void setPopupShowListener(PopupShowListener listener) {
        popupShowListener = listener;
    }

    @Override
    public void dismiss() {
        if (popupShowListener != null && isShowing()) {
            popupShowListener.onDismissRequested();
        } else {
            super.dismiss();
        }
    }

    public void dismissDirectly() {
        super.dismiss();
    }
}
