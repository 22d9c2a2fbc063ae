package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes the header and footer child bindings as fields of this binding.
 */
public abstract class ComponentPairBinding extends ViewDataBinding {

    public final RadarItemBinding2 headerView;
    public final ItemStatusBinding footerView;

    protected ComponentPairBinding(Object bindingComponent, View root, int localFieldCount
            , RadarItemBinding2 headerView, ItemStatusBinding footerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.footerView = footerView;
    }

}
