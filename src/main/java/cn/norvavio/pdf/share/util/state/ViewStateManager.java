package cn.norvavio.pdf.share.util.state;

public final class ViewStateManager {

    private ViewStateManager() {
    }

    /** Told the new size of the area the reader's bars are laid out in. */
    public interface ViewStateListener {
        void onViewportChanged(int width, int height);
    }
}
