package editor;

import androidx.databinding.ViewDataBinding;

import app.nav.NavigableActivity;
import app.nav.PageNavigator;

/**
 * Panel of an edit page (text or picture editing). Completing the edit asks the page on top of
 * the navigation stack to close; it may first offer to save.
 */
public abstract class PageJumpFragment<T extends ViewDataBinding> extends NavigableActivity<T> {

    protected void onComplete() {
        PageNavigator.getInstance().requestBack(true);
    }
}
