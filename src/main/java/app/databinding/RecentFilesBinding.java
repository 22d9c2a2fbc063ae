/*
 * Abstract binding base exposing a divider view, a RelativeLayout and a title TextView as public
 * final fields set from the subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RecentFilesBinding extends ViewDataBinding {

    public final View mDivider;
    public final RelativeLayout mRecentLayout;
    public final TextView mRecentTitle;


    /**
     * The order is divider, layout, title, and each is stored as passed.
     */
    protected RecentFilesBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, RelativeLayout recentLayout, TextView recentTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mDivider = divider;
        this.mRecentLayout = recentLayout;
        this.mRecentTitle = recentTitle;
    }
}
