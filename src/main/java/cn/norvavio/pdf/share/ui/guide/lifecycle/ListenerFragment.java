/*
 * Passes its own start, stop, view-destroy and destroy callbacks to an optional LifecycleListener,
 * each after the Fragment superclass runs. With no listener set, nothing extra happens, and
 * setListener replaces any earlier listener rather than adding one.
 */
package cn.norvavio.pdf.share.ui.guide.lifecycle;

import android.support.v4.app.Fragment;

public class ListenerFragment extends Fragment {

    LifecycleListener listener;

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onDestroyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStop();
        }
    }
}
