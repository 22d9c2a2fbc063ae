/*
 * Binds a RelativeLayout holding one TextView and routes clicks on that text to the bound
 * LabelEmptyViewModel. The constructor creates one IndexClickListener with this binding as
 * callback and the number 1. The first binding pass, triggered by invalidateAll(), hands it to the
 * text through ViewStateUtils. A click then arrives in onIndexClick, which reads the current view
 * model and calls onAddLabelClick when one is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ViewStateUtils;
import binding.BR;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyViewModel;
import ui.listener.IndexClickListener;

public class LabelEmptyBinding extends EmptyLabelBinding implements IndexClickListener.IndexClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings fills only the two slots from layout tags: the root at 0 and the
     * text at 1.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout mRootLayout;
    /**
     * Created once and never replaced, so each click reads whatever view model is current at that
     * moment.
     */
    private final View.OnClickListener mClickListener;

    public LabelEmptyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LabelEmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mEmptyText.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
        }
        // Only bit 0x2, set by invalidateAll(), attaches the listener. setViewModel sets 0x1 and does not
        // attach it again.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewStateUtils.setSafeClickListener(this.mEmptyText, this.mClickListener);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(LabelEmptyViewModel item) {
        this.mViewModel = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers that viewModel changed, then schedules a binding pass.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public final void onIndexClick(int _identifier, View view) {
        // localize variables for thread safety
        LabelEmptyViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model set, the click is ignored; _identifier is never read.
        if (viewModelJavaLangObjectNull) {



            viewModel.onAddLabelClick(view);
        }
    }
}
