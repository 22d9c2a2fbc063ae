package app.stub;

import app.callback.PageToggleListener;

/**
 * A page toggle listener that ignores toggles; the default until a real one is set.
 */
public class NoOpPageToggleListener implements PageToggleListener {
    @Override
    public void onPageToggled(int pageIndex, boolean checked) {
    }
}
