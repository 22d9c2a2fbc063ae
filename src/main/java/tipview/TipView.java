package tipview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tip over the whole screen: a full-screen root holding the tip's content view, which fades in
 * on show and out on hide.
 */
public abstract class TipView {
    private static final long FADE_MS = 200;

    private final FrameLayout root;
    private final View contentView;

    protected TipView(Context context) {
        root = new FrameLayout(context);
        contentView = createContentView(context, root);
        contentView.setVisibility(View.INVISIBLE);
        root.addView(contentView);
    }

    /** The tip's content, with its layout params for the full-screen root. */
    protected abstract View createContentView(Context context, ViewGroup root);

    public View getRoot() {
        return root;
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        contentView.setAlpha(0f);
        contentView.setVisibility(View.VISIBLE);
        contentView.animate().alpha(1f).setDuration(FADE_MS).start();
    }

    public void hideWithCallback(Runnable callback) {
        contentView.animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> {
            contentView.setVisibility(View.GONE);
            if (callback != null) {
                callback.run();
            }
        }).start();
    }
}
