/*
 * Wires a RefreshViewModel to a swipe-refresh container and an included child layout.
 * setViewModel, onFieldChange and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings later copies and clears those bits, pushes the refreshing state and refresh
 * listener into the views, and finally runs the child binding's pending work. Every read and write
 * of the flags is synchronized on this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import ui.viewmodel.RefreshViewModel;

public class CloudPathBindingImpl extends CloudPathBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots in all; slot 3 holds the included layout, which sits under the view in slot
        // 1, the path container.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"fragment_tool_cloud_unsign_layout"},
            new int[] {3},
            new int[] {R.layout.fragment_tool_cloud_unsign_layout});
        // Views matched by id fill slots 4 to 8, while slots 0 to 2 (root, path container,
        // swipe-refresh) are located through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.folder_path, 4);
        sViewsWithIds.put(R.id.first_path_text, 5);
        sViewsWithIds.put(R.id.path_scroll_view, 6);
        sViewsWithIds.put(R.id.scroll_container, 7);
        sViewsWithIds.put(R.id.recycler_content, 8);
    }
    private final LinearLayout mboundView0;

    public CloudPathBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CloudPathBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 observes viewModel.refreshing and id 1 is the included binding.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (CloudUnsignLayoutBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Links the included binding to this one as its container.
        setContainedBinding(this.unsignLayout);
        // Clears the tag used to locate this view during mapping.
        this.pathContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in both masks used by executeBindings (0xd and 0xc), so a full
                // invalidation refreshes the listener, the child's model and the refreshing state.
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated as well, so a full rebind also redraws the included layout.
        unsignLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, because executeBindings runs
        // it at the end.
        if (unsignLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(RefreshViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 selects both the listener block and the refreshing block on the next
            // executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration or to the contained binding: 0 for
        // refreshing, 1 for the child.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRefreshing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeUnsignLayout((CloudUnsignLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRefreshing(androidx.databinding.ObservableBoolean ViewModelRefreshing, int fieldId) {
        // Only whole-object notifications (BR._all) mark the binding dirty; any other property id
        // returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUnsignLayout(CloudUnsignLayoutBinding UnsignLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 is in no mask in executeBindings, so a change in the child only
                    // leads to the executeBindingsOn call at the end.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen under one lock, so a change arriving later in this
            // method sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RefreshViewModel viewModel = mViewModel;
        ObservableBoolean viewModelRefreshing = null;
        boolean viewModelRefreshingGet = false;
        KSwipeRefreshLayout.OnRefreshListener viewModelRefreshListener = null;

        // 0xd = refreshing change (0x1) | new model (0x4) | full invalidation (0x8). For example,
        // after only setViewModel the flags are 0x4, so both this block and the 0xc blocks run.
        if ((dirtyFlags & 0xdL) != 0) {


                // read viewModel.refreshing
                viewModelRefreshing = (viewModel != null) ? viewModel.refreshing : null;
                // Moves the slot 0 listener to the current ObservableBoolean; with no model or
                // field, slot 0 is left unobserved and refreshing reads as false.
                updateRegistration(0, viewModelRefreshing);


                // read viewModel.refreshing.get()
                viewModelRefreshingGet = (viewModelRefreshing != null) ? viewModelRefreshing.get() : false;
        }
        // 0xc = new model or full invalidation, so a refreshing toggle alone (0x1) skips the
        // listener and child updates.
        if ((dirtyFlags & 0xcL) != 0) {

                // read viewModel.refreshListener
                viewModelRefreshListener = (viewModel != null) ? viewModel.refreshListener : null;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With no model this passes null, clearing the child's model as well.
            this.unsignLayout.setViewModel(viewModel);
            this.swipeRefresh.setOnRefreshListener(viewModelRefreshListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.swipeRefresh.setRefreshing(viewModelRefreshingGet);
        }
        // This runs last, so the child sees the model set above in the same pass.
        ViewDataBinding.executeBindingsOn(this.unsignLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.refreshing
        flag 1 (0x2L): unsignLayout
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
