package cn.norvavio.pdf.share.ui.guide.lifecycle;

/**
 * The fragment lifecycle events that ListenerFragment forwards.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
