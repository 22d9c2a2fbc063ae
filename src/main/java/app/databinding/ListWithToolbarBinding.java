/*
 * Binds a layout of a toolbar, a frame and a RecyclerView, and routes the toolbar's left button to
 * the bound SaveAsViewModel. The constructor builds one ToolbarItemClickListener with this binding
 * as callback, then calls invalidateAll(). Bit 0x2 from that call makes the next binding pass set
 * the listener on the toolbar. A press reaches onToolbarItemClick, which calls onConfirmClick on
 * the current view model if one is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.saveas.SaveAsViewModel;
import binding.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import ui.listener.ToolbarItemClickListener;

public class ListWithToolbarBinding extends ListWithModelBinding implements ToolbarItemClickListener.ToolbarItemCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the list is found by id, at slot 3; the root, toolbar and frame at slots 0, 1 and 2
        // come from layout tags.
        sViewsWithIds.put(R.id.recycler, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mRootLayout;
    private final FrameLayout mFrame;
    private final KSToolbar.OnLeftButtonClickListener mLeftButtonListener;

    public ListWithToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListWithToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        // Tags are cleared on the root, frame and toolbar that mapBindings found by tag; the list,
        // found by id, is left as is.
        this.mRootLayout.setTag(null);
        this.mFrame = (FrameLayout) bindings[2];
        this.mFrame.setTag(null);
        this.mToolbar.setTag(null);
        setRootTag(root);
        // listeners
        mLeftButtonListener = new ToolbarItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
        }
        // Only invalidateAll() sets 0x2, so the listener is attached on a full rebind, not on each
        // setViewModel.
        if ((dirtyFlags & 0x2L) != 0) {
                mToolbar.setOnLeftButtonClickListener(mLeftButtonListener);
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
            // Overwrites rather than ORs, so a pending 0x1 from setViewModel is dropped; nothing
            // is lost, since 0x1 alone updates no view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(app.saveas.SaveAsViewModel item) {
        this.mViewModel = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers that viewModel changed; clicks need no rebind to see it because they
        // read mViewModel at press time.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public final void onToolbarItemClick(int _identifier, View view) {
        // localize variables for thread safety
        SaveAsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A press before any view model is set does nothing; _identifier is ignored.
        if (viewModelJavaLangObjectNull) {



            viewModel.onConfirmClick(view);
        }
    }
}
