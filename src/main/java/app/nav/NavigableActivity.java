package app.nav;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import app.reader.bars.ToolbarFragment;

/**
 * Base for screens that put a page on the shared navigation stack and put it back when the system
 * re-creates them.
 */
public abstract class NavigableActivity<T extends ViewDataBinding> extends ToolbarFragment<T> {

    @Override
    public boolean isFullScreen() {
        PageNavigator.getInstance().requestBack(true);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //restore
        if (savedInstanceState != null) {
            // Restoring bypasses pushPage, so the page skips onPush and the availability and
            // equal-duration checks.
            NavPage page = createNavPage(savedInstanceState);
            PageNavigator.getInstance().restorePage(page);
        }
    }

    //Creates the page to restore from the saved state.
    protected abstract NavPage createNavPage(Bundle saveInstanceState);
}
