/*
 * Holds the list and toolbar views of a layout as public final fields. A subclass sets them once
 * through the constructor, list first and toolbar second.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarListBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final KSToolbar toolbar;

    protected ToolbarListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView list, KSToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.toolbar = toolbar;
    }

}
