package app.stub;

import app.callback.PageToggleListener;

/**
 * A page toggle listener that ignores every toggle.
 */
public class NoOpPageToggleListener implements PageToggleListener {
    @Override
    public void onPageToggled(int pageIndex, boolean checked) {
    }
}
