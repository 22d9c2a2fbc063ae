/*
 * Data binding for a row of two text views that forwards clicks to the reply view model. The title
 * sends index 1, which calls onDeleteClick, and the subtitle sends index 2, which calls
 * onEditClick. Both listeners are made once in the constructor and attached in executeBindings
 * when dirty bit 2 is set, which invalidateAll does. Setting a view model only marks bit 1,
 * because clicks read the current view model when they happen.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.annotation3.AnnotationReplyViewHolder;
import app.databinding3.ViewStateUtils;
import binding.BR;
import app.listeners.IndexedClickListener;

public class ClickableRowBinding extends ClickableRowBindingBase implements IndexedClickListener.OnIndexedClickListener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rowContainer;
    private final TextView titleLabel;
    private final TextView subtitleLabel;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener firstClickListener;
    /**
     * Bit mask of pending work: bit 1 for a new view model, bit 2 for a full rebind. It starts
     * with every bit set so the first pass does everything.
     */
    private long dirtyFlags = -1L;

    public ClickableRowBinding(DataBindingComponent bindingComponent, View root) {
        // Collects three views from the layout; no includes or id-only views are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(AnnotationReplyViewHolder viewModel) {
        this.viewModel = viewModel;
        // The lock guards dirtyFlags, which executeBindings reads and clears under the same lock.
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.rowModel);
        super.requestRebind();
    }

    @Override
    public final void onIndexedClick(int index, View arg0) {
        int hasViewModel = 0;
        // Unknown indices do nothing, and so does either click while no view model is set.
        if (index != 1) {
            if (index == 2) {
                hasViewModel = this.viewModel != null ? 1 : 0;
                if (hasViewModel != 0) {
                    this.viewModel.onEditClick();
                }
            }
        } else {
            hasViewModel = this.viewModel != null ? 1 : 0;
            if (hasViewModel != 0) {
                this.viewModel.onDeleteClick();
            }
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Only the full-rebind bit attaches the listeners; a view-model change alone leaves them
        // in place.
        if ((dirtyFlags & 2L) != 0L) {
            ViewStateUtils.setSafeClickListener(this.titleLabel, this.firstClickListener);
            ViewStateUtils.setSafeClickListener(this.subtitleLabel, this.secondClickListener);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    private ClickableRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rowContainer = (LinearLayout) bindings[0];
        this.rowContainer.setTag((Object) null);
        this.titleLabel = (TextView) bindings[1];
        this.titleLabel.setTag((Object) null);
        this.subtitleLabel = (TextView) bindings[2];
        this.subtitleLabel.setTag((Object) null);
        this.setRootTag(root);
        this.secondClickListener = new IndexedClickListener(this, 2);
        this.firstClickListener = new IndexedClickListener(this, 1);
        this.invalidateAll();
    }
}
