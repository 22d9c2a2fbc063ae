/*
 * Abstract data-binding base exposing a RecyclerView, a KSwipeRefreshLayout and a KSToolbar from
 * one layout as final public fields that a subclass fills through the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListRefreshBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout refreshLayout;
    @androidx.annotation.NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    /**
     * Views arrive in recycler, refresh, toolbar order, which is the reverse of the slot indexes
     * ListRefreshBindingImpl reads them from.
     */
    protected ListRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 androidx.recyclerview.widget.RecyclerView recyclerView,
                                 cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout refreshLayout,
                                 cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }
}
