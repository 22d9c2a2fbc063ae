/*
 * Binds an annotation reply row to its views and sends taps on the annotation icon to the
 * presenter. The constructor maps the layout into a seven-slot array and hands slots 1 to 6 to the
 * base fields. It then calls invalidateAll, which sets the listener bit so the first
 * executeBindings attaches the click listener. setPresenter only stores the presenter and flags
 * bit 1. The listener looks up the presenter on each tap, so a presenter set later still takes
 * effect.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.annotation3.AnnotationReplyViewHolder;
import cn.norvavio.pdf.viewer.R;
import app.databinding3.ViewStateUtils;
import binding.BR;
import app.listeners.IndexedClickListener;

public class AnnotationReplyBinding extends AnnotationReplyBaseBinding implements IndexedClickListener.OnIndexedClickListener {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array. For example, R.id.tv_reply_mark goes to slot
     * 5, which the constructor casts to the reply mark TextView. Slots 0 and 1 are not listed
     * here; they hold the root and the annotation icon.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final View.OnClickListener clickListener;
    /**
     * Bit 1 marks a presenter change and bit 2 marks that the click listener must be attached. The
     * initial -1 is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.v_divide_line, 2);
        sViewsWithIds.put(R.id.iv_annotation_type, 3);
        sViewsWithIds.put(R.id.tv_annotation_type, 4);
        sViewsWithIds.put(R.id.tv_reply_mark, 5);
        sViewsWithIds.put(R.id.tv_reply_content, 6);
    }

    public AnnotationReplyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AnnotationReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[1],
                (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[5], (View) bindings[2]);
        this.ivAnnotationIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.clickListener = new IndexedClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPresenter(AnnotationReplyViewHolder presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public final void onIndexedClick(int sourceId, View clickedView) {
        // The field is read once into a local, so the null check and the call see the same
        // presenter. With no presenter the tap does nothing, and sourceId is not consulted.
        AnnotationReplyViewHolder presenter = this.presenter;
        boolean presenterNotNull = presenter != null;
        if (presenterNotNull) {
            presenter.showReplyEditPopup(clickedView);
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Only bit 2 attaches the listener, so setPresenter alone (bit 1) leaves it as it is. None
        // is needed, because the listener reads the presenter at click time.
        if ((dirtyFlags & 2L) != 0L) {
            ViewStateUtils.setSafeClickListener(this.ivAnnotationIcon, this.clickListener);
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
