/*
 * Abstract binding base for a list screen with a toolbar, an EmptyRecyclerView and an empty view
 * held in a ViewStubProxy.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LabelResultBinding extends ViewDataBinding {
    /**
     * The proxy wraps a ViewStub, so the empty layout exists only after the stub inflates; check
     * or inflate it before reading its root or binding.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy emptyView;
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView;
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    protected LabelResultBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.databinding.ViewStubProxy emptyView, cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
