/*
 * Binds one annotation list row to an AnnotationTextViewHolder through data binding. The
 * constructor maps eight view slots, creates an indexed click callback for the edit icon and marks
 * a full rebind. setViewModel stores the holder and sets dirty bit 0x1, and executeBindings later
 * consumes the flags. It attaches the edit-icon callback when bit 0x2 is set and a ClickBinder to
 * the root layout when either bit is set. Edit-icon clicks open the holder's text edit popup, and
 * row clicks go to its onDetailClick.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

import app.listeners.IndexedClickListener;
import app.databinding3.ViewStateUtils;
import app.annotation3.AnnotationTextViewHolder;
import binding.BR;

public class AnnotationItemBindingImpl extends AnnotationItemBinding implements IndexedClickListener.OnIndexedClickListener{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Layout ids for view slots 2 to 7 of the bindings array. Slots 0 and 1 hold the root layout
     * and edit icon that the constructor casts.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_page_index, 2);
        sViewsWithIds.put(R.id.tv_pdf_annotation_item_divide, 3);
        sViewsWithIds.put(R.id.iv_annotation_type, 4);
        sViewsWithIds.put(R.id.tv_annotation_type, 5);
        sViewsWithIds.put(R.id.tv_annotation_mark, 6);
        sViewsWithIds.put(R.id.tv_annotation_content, 7);
    }
    private final View.OnClickListener mClickCallback;
    // holders
    public static class ClickBinder implements android.view.View.OnClickListener {
        private AnnotationTextViewHolder holder;
        @Override
        public void onClick(android.view.View view) {
            holder.onDetailClick(view);
        }

        public ClickBinder bind(AnnotationTextViewHolder holder) {
            this.holder = holder;
            // A null holder yields a null listener, so the root layout then gets no click handler.
            return (holder == null) ? null : this;
        }
    }
    private AnnotationItemBindingImpl.ClickBinder mListener;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public AnnotationItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the number of view slots that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AnnotationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[3]
        );
        this.editIcon.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Edit-icon clicks come back through onIndexedClick with source id 1.
        mClickCallback =  new IndexedClickListener(this,1);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no field change triggers a rebind.
        return false;
    }
    @Override
    public void setViewModel(@Nullable AnnotationTextViewHolder viewModel) {
        this.holder = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public final void onIndexedClick(int sourceId , View view) {
        // localize variables for thread safety
        AnnotationTextViewHolder viewModel = this.holder;
        boolean viewModelIsNull = false;
        viewModelIsNull = viewModel != null;
        if (viewModelIsNull) {

            viewModel.showTextEditPopup(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Consume and reset all dirty flags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        AnnotationTextViewHolder viewModel = holder;
        ClickBinder viewModelOnDetailClickListener = null;

        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {

            ClickBinder v=mListener;
            if(v==null)
            {
                v= new ClickBinder();
                mListener=v;
            }

            viewModelOnDetailClickListener = v.bind(viewModel);

        }

        // Example: right after construction the flags are 0x2 and no holder is set, so the edit
        // icon gets its callback and the root layout gets a null listener. A later setViewModel
        // sets only 0x1, so only the root listener is rebound.
        if ((dirtyFlags & 0x2L) != 0) {

                ViewStateUtils.setSafeClickListener(this.editIcon, mClickCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                ViewStateUtils.setSafeClickListener(this.rootLayout, viewModelOnDetailClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, which replaces any pending 0x1. The root listener is still
            // refreshed because 0x2 lies inside the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
