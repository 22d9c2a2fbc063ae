/*
 * Drives the vertical offset of the list and its frame, and the alpha of the LinearLayout
 * container, from two observables on LabelManagementViewModel. setViewModel and the observable
 * callbacks only set bits in mDirtyFlags. executeBindings copies and clears the bits,
 * re-subscribes to the current observables, reads their values and applies translationY and alpha.
 * Each output has its own mask, so a change to one value leaves the views driven by the other
 * untouched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;

public class LabelListBindingImpl extends LabelListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the arrow is matched by id, in slot 4; slots 1 to 3 are tagged bound views and slot
        // 0 is the root.
        sViewsWithIds.put(R.id.arrow, 4);
    }
    private final RelativeLayout mboundView0;

    public LabelListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LabelListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 observes the ObservableInt read from sheetTopOffset, and id 1
        // observes the ObservableFloat read from sheetOffset.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.labelList.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.listContainer.setTag(null);
        this.emptyContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask executeBindings tests (0xf, 0xd, 0xe), so one full
                // invalidation updates both translation and alpha.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public void setViewModel(LabelManagementViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is also in both 0xd and 0xe, because a new model may supply different
            // observables for both outputs.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.labelViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPosition((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelOffset((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPosition(androidx.databinding.ObservableInt ViewModelPosition, int fieldId) {
        // Only BR._all changes count; the two handlers differ only in the bit they set, 0x1 for
        // the int and 0x2 for the float.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOffset(androidx.databinding.ObservableFloat ViewModelOffset, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both values default to zero, so a missing model or observable gives translationY 0 and
        // alpha 0, which is fully transparent.
        float androidxDatabindingViewDataBindingSafeUnboxViewModelOffset = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPosition = 0;
        androidx.databinding.ObservableInt viewModelPosition = null;
        androidx.databinding.ObservableFloat viewModelOffset = null;
        cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel viewModel = mViewModel;

        // 0xf is the union of the two inner masks and only skips every read when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = int change (0x1) | model (0x4) | full (0x8); for example, flags of 0x2 from a
            // float change alone fail this test and leave translation as it was.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.position
                        viewModelPosition = viewModel.sheetTopOffset;
                    }
                    // Moves the slot 0 listener to the current ObservableInt, or drops it when
                    // there is none.
                    updateRegistration(0, viewModelPosition);


                    if (viewModelPosition != null) {
                        // read viewModel.position.get()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelPosition = viewModelPosition.get();
                    }
            }
            // 0xe = float change (0x2) | model | full; flags of 0x1 alone skip this block.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.offset
                        viewModelOffset = viewModel.sheetOffset;
                    }
                    // Registration happens even for null, so a previous observable stops notifying
                    // this binding.
                    updateRegistration(1, viewModelOffset);


                    if (viewModelOffset != null) {
                        // read viewModel.offset.get()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelOffset = viewModelOffset.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // setTranslationY and setAlpha exist only from API level 11, hence the guard.
            if(getBuildSdkInt() >= 11) {
                // The int is widened to float and applied to both views; for example, 120 moves
                // each 120 pixels down, keeping them aligned.
                this.labelList.setTranslationY((float)androidxDatabindingViewDataBindingSafeUnboxViewModelPosition);
                this.listContainer.setTranslationY((float)androidxDatabindingViewDataBindingSafeUnboxViewModelPosition);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            if(getBuildSdkInt() >= 11) {
                // The float is applied as alpha unchanged, where 0 hides the container and 1 shows
                // it fully.
                this.emptyContainer.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelOffset);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.position
        flag 1 (0x2L): viewModel.offset
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
