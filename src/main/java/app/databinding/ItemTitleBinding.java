/*
 * Abstract binding base that keeps one plain View as titleView, set once by the constructor; its
 * type is View, so text or image calls need a cast.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTitleBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View titleView;

    protected ItemTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
