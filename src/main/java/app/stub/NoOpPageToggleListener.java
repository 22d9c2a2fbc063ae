package app.stub;

import app.callback.PageToggleListener;

/**
 * A PageToggleListener that ignores every toggle.
 */
public class NoOpPageToggleListener implements PageToggleListener {
    @Override
    public void onPageToggled(int pageIndex, boolean checked) {
    }
}
