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
            // equal-duration checks. A re-creation in the same process (a rotation) finds its page
            // still on the stack, and only a new process puts it back.
            NavPage page = createNavPage(savedInstanceState);
            boolean held = false;
            for (NavPage p : PageNavigator.getInstance().pageStack) {
                held |= p.getDuration() == page.getDuration();
            }
            if (!held) {
                PageNavigator.getInstance().restorePage(page);
            }
        }
    }

    //Creates the page to restore from the saved state.
    protected abstract NavPage createNavPage(Bundle saveInstanceState);
}
