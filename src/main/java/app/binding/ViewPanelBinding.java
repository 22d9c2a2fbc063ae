/*
 * Holds a divider view and a RelativeLayout for a layout bound to a GuideViewModel; a subclass
 * supplies the binding logic through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import textguide.GuideViewModel;

public abstract class ViewPanelBinding extends ViewDataBinding {
    @NonNull
    public final View dividerView;
    @NonNull
    public final RelativeLayout contentLayout;
    /**
     * Not assigned in this class; it stays null until a subclass stores one.
     */
    protected GuideViewModel viewModel;

    protected ViewPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerView,
                               RelativeLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
    }

    public abstract void setViewModel(@Nullable GuideViewModel viewModel);

}
