/*
 * Binds a floating dialog list made of an EmptyRecyclerView and a ViewStub for the empty state.
 * The stub is wrapped in a ViewStubProxy whose container is this binding, and once the stub
 * inflates, each pass here also runs the inflated layout's bindings. setViewModel stores the
 * RecyclerViewModel and notifies observers of the viewModel property; no view in this class reads
 * the model.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import app.listview.RecyclerViewModel;
import binding.BR;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public class PdfReaderFloatingDialogListBinding extends RecyclerListBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are found by id; slot 0 is the root, found by its tag.
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.recycler_list, 1);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.empty_stub, 2);
    }

    private long mDirtyFlags = -1L;

    public PdfReaderFloatingDialogListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PdfReaderFloatingDialogListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, new ViewStubProxy((ViewStub) bindings[2]), (EmptyRecyclerView) bindings[1]);
        // Gives the proxy this binding as its container for when the stub inflates.
        this.emptyStub.setContainingBinding(this);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(RecyclerViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.viewModel are notified before the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub inflates; after that, each pass also runs the
        // pending bindings of the empty-state layout.
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
    }
}
