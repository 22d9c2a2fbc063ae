package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

/** Base for a list that shows the layout in its empty stub while it has no items. */
public abstract class EmptyStubBaseBinding extends ViewDataBinding {

    public final ViewStubProxy emptyStub;

    public final EmptyRecyclerView recyclerView;

    protected EmptyStubBaseBinding(Object dataBindingComponent, View view, int localFieldCount, ViewStubProxy emptyStub, EmptyRecyclerView recyclerView) {
        super(dataBindingComponent, view, localFieldCount);
        this.emptyStub = emptyStub;
        this.recyclerView = recyclerView;
    }
}
