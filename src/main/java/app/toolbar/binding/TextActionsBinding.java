/*
 * Binds a row of three text actions to a presenter. With no id map, mapBindings places the root at
 * slot 0 and the three TextViews at slots 1 to 3 from their binding tags. The constructor creates
 * one IndexedClickListener for each source id from 1 to 3, and invalidateAll sets bit 2 so the
 * first executeBindings attaches them. Taps go through onIndexedClick, which picks a presenter
 * action by source id. The presenter is read at tap time, so setting it later still takes effect.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.annotation3.AnnotationTextViewHolder;
import app.databinding3.ViewStateUtils;
import binding.BR;
import app.listeners.IndexedClickListener;

public class TextActionsBinding extends TextActionsBaseBinding implements IndexedClickListener.OnIndexedClickListener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;

    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    public TextActionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TextActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes tvFirst, slot 1 becomes tvSecond and slot 2 becomes tvThird.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFirst.setTag(null);
        this.tvSecond.setTag(null);
        this.tvThird.setTag(null);
        this.setRootTag(root);
        this.clickListener1 = new IndexedClickListener(this, 1);
        this.clickListener2 = new IndexedClickListener(this, 2);
        this.clickListener3 = new IndexedClickListener(this, 3);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPresenter(AnnotationTextViewHolder presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 1 records the presenter change. executeBindings does not act on it, because the
            // listeners read the presenter field directly.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.textPresenter);
        super.requestRebind();
    }

    @Override
    public final void onIndexedClick(int sourceId, View view) {
        boolean presenterNotNull;
        AnnotationTextViewHolder presenter;
        // Source ids map to presenter actions: 1 is edit, 2 is add reply and 3 is delete. Each
        // case rereads the field into a local, so the null check and the call see the same
        // presenter. With no presenter, or an id outside 1 to 3, the tap does nothing.
        switch (sourceId) {
            case 1:
                presenter = this.presenter;
                presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.onEditClick();
                }
                break;
            case 2:
                presenter = this.presenter;
                presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.onAddReplyClick();
                }
                break;
            case 3:
                presenter = this.presenter;
                presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    presenter.onDeleteClick();
                }
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Bit 2 is set only by invalidateAll. The pairing follows the listener ids, so tvFirst
        // triggers delete (id 3), tvSecond triggers edit (id 1) and tvThird triggers add reply (id
        // 2).
        if ((dirtyFlags & 2L) != 0L) {
            ViewStateUtils.setSafeClickListener(this.tvFirst, this.clickListener3);
            ViewStateUtils.setSafeClickListener(this.tvSecond, this.clickListener1);
            ViewStateUtils.setSafeClickListener(this.tvThird, this.clickListener2);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }
}
