/*
 * Base binding for a layout built from two included layouts. It exposes each nested binding as a
 * final field, so callers reach the inner views through those bindings.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ComponentPairBinding extends ViewDataBinding {

    public final FolderRadarItemBinding headerView;
    public final ItemStatusBinding footerView;

    protected ComponentPairBinding(Object bindingComponent, View root, int localFieldCount
            , FolderRadarItemBinding headerView, ItemStatusBinding footerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.footerView = footerView;
    }

}
