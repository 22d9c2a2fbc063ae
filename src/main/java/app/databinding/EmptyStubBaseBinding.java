package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public abstract class EmptyStubBaseBinding extends ViewDataBinding {
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final EmptyRecyclerView recyclerView;

    protected EmptyStubBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewStubProxy emptyStub, EmptyRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyStub = emptyStub;
        this.recyclerView = recyclerView;
    }
}
