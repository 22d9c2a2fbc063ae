package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.editor.R;

import app.databinding3.ViewStateUtils;
import binding.BR;
import app.text.ViewClickListener;
import app.thumbnail4.ThumbnailPreviewViewModel;

/**
 * Binds the page-edit screen to a ThumbnailPreviewViewModel: eight click targets, plus the
 * visibility of the edited layout and the page-manage image.
 */
public class PageEditBinding extends HomeListBinding implements ViewClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds;

    static {
        // Slots 0 to 10 are tagged views, and slots 11 to 23 come from these ids. The count given
        // to mapBindings (24) must exceed the largest slot.
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(R.id.rl_title, 11);
        sparseViewIds.put(R.id.tv_title, 12);
        sparseViewIds.put(R.id.select, 13);
        sparseViewIds.put(R.id.tv_save, 14);
        sparseViewIds.put(R.id.ll_bottom_tool, 15);
        sparseViewIds.put(R.id.bottom_edit, 16);
        sparseViewIds.put(R.id.iv_create, 17);
        sparseViewIds.put(R.id.iv_rotate, 18);
        sparseViewIds.put(R.id.iv_delete, 19);
        sparseViewIds.put(R.id.iv_extract, 20);
        sparseViewIds.put(R.id.recycler_content, 21);
        sparseViewIds.put(R.id.merge_count, 22);
        sparseViewIds.put(R.id.save_vip, 23);
    }
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener8;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener4;

    // bit 0: pageManageEnabled changed, bit 1: view model changed, bit 2: full rebind requested
    private long dirtyFlags = -1;

    public PageEditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includedLayouts, sparseViewIds));
    }
    private PageEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot; slot 0 tracks the model's pageManageEnabled flag.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[16]
            , (FrameLayout) bindings[6]
            , (FrameLayout) bindings[8]
            , (FrameLayout) bindings[5]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[17]
            , (ImageView) bindings[19]
            , (ImageView) bindings[20]
            , (ImageView) bindings[18]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[15]
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[22]
            , (RecyclerView) bindings[21]
            , (ConstraintLayout) bindings[11]
            , (LinearLayoutCompat) bindings[10]
            , (ImageView) bindings[23]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[12]
            );
        // Clears the tags mapBindings used to find these views.
        this.createPageLayout.setTag(null);
        this.deletePageLayout.setTag(null);
        this.editedLayout.setTag(null);
        this.extractPageLayout.setTag(null);
        this.rotatePageLayout.setTag(null);
        this.backButton.setTag(null);
        this.columnToggle.setTag(null);
        this.headerIcon.setTag(null);
        this.contentLayout.setTag(null);
        this.submitLayout.setTag(null);
        this.bottomAction.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener2 = new ViewClickListener(this, 2);
        // Listener numbers match the onClick cases. executeBindings pairs them with views, for
        // example 4 with createPageLayout and 8 with bottomAction.
        this.clickListener7 = new ViewClickListener(this, 7);
        this.clickListener5 = new ViewClickListener(this, 5);
        this.clickListener3 = new ViewClickListener(this, 3);
        this.clickListener1 = new ViewClickListener(this, 1);
        this.clickListener8 = new ViewClickListener(this, 8);
        this.clickListener6 = new ViewClickListener(this, 6);
        this.clickListener4 = new ViewClickListener(this, 4);
        // Replaces the all-ones start value with just the full-rebind bit.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, and any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onBooleanChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onBooleanChange(ObservableBoolean ObservableBoolean, int fieldId) {
        // Only the BR._all notification marks the flag dirty. Returning true tells the base
        // class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ThumbnailPreviewViewModel ViewModel) {
        // The model is stored before the dirty bit is set, so the rebind that follows reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceView, View callbackArg0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ThumbnailPreviewViewModel viewModel = mViewModel;



        // The model is read once into a local, so a concurrent setViewModel cannot swap it between
        // the check and the call. Clicks with no model do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
                switch(sourceView) {
                case 1: {
                    viewModel.onBackPressed();
                    break;
                }
                case 2: {
                    viewModel.onColumnClicked();
                    break;
                }
                // The submit layout (3) and the save layout (8) both call onSubmitClicked.
                case 3: {
                    viewModel.onSubmitClicked();
                    break;
                }
                case 4: {
                    viewModel.onCreatePageClicked();
                    break;
                }
                case 5: {
                    viewModel.onRotatePageClicked();
                    break;
                }
                case 6: {
                    viewModel.onDeletePageClicked();
                    break;
                }
                case 7: {
                    viewModel.onExtractPageClicked();
                    break;
                }
                case 8: {
                    viewModel.onSubmitClicked();
                    break;
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock lets changes that arrive mid-pass schedule
        // another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel
        ThumbnailPreviewViewModel viewModel = mViewModel;
        // read viewModel.pageManageEnabled()
        boolean pageManageGet = false;
        // read viewModel != null ? viewModel.pageManageEnabled() : null
        ObservableBoolean viewModelPageManage = null;
        // read viewModel.isEdited()
        boolean viewModelIsEdited = false;
        // read pageManage.get() ? View.VISIBLE : View.GONE
        int pageManageImageVisibility = 0;
        // read viewModel.isEdited() ? View.VISIBLE : View.GONE
        int editedLayoutVisibility = 0;

        // 0x7 means any of the three bits is set. 0x6 means a model change or a full rebind, which
        // is when isEdited must be re-read.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                    // isEdited is read directly, not observed, so a change to it shows only after
                    // setViewModel or invalidateAll. With no model it stays false and the edited
                    // layout is GONE.
                    if (viewModel != null) {
                        // read viewModel.isEdited()
                        viewModelIsEdited = viewModel.isEdited();
                    }


                    if((dirtyFlags & 0x6L) != 0) {
                        if(viewModelIsEdited) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }


                    // read viewModel.isEdited() ? View.VISIBLE : View.GONE
                    editedLayoutVisibility = ((viewModelIsEdited) ? (View.VISIBLE) : (View.GONE));
            }
            // Read viewModel.pageManageEnabled()
            if (viewModel != null) {
                // read viewModel.pageManageEnabled()
                viewModelPageManage = viewModel.pageManageEnabled;
            }
            // Re-points slot 0 at the current model's flag on every pass. With null it drops the
            // old subscription, so a replaced model's flag no longer triggers rebinds.
            updateRegistration(0, viewModelPageManage);


            // With no model or no flag, pageManageGet stays false and the image is GONE.
            if (viewModelPageManage != null) {
                // read pageManage.get()
                pageManageGet = viewModelPageManage.get();
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(pageManageGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read pageManage.get() ? View.VISIBLE : View.GONE
                pageManageImageVisibility = ((pageManageGet) ? (View.VISIBLE) : (View.GONE));
        }
        // Listeners depend only on this binding, so they are attached once per full rebind; the
        // model is looked up at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewStateUtils.setSafeClickListener(this.createPageLayout, this.clickListener4);
            ViewStateUtils.setSafeClickListener(this.deletePageLayout, this.clickListener6);
            ViewStateUtils.setSafeClickListener(this.extractPageLayout, this.clickListener7);
            ViewStateUtils.setSafeClickListener(this.rotatePageLayout, this.clickListener5);
            ViewStateUtils.setSafeClickListener(this.backButton, this.clickListener1);
            ViewStateUtils.setSafeClickListener(this.columnToggle, this.clickListener2);
            ViewStateUtils.setSafeClickListener(this.submitLayout, this.clickListener3);
            ViewStateUtils.setSafeClickListener(this.bottomAction, this.clickListener8);
        }
        // Each view is touched only under the same mask that guarded the computation of its value
        // above.
        if ((dirtyFlags & 0x6L) != 0) {
            this.editedLayout.setVisibility(editedLayoutVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.headerIcon.setVisibility(pageManageImageVisibility);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assignment drops any pending 0x1 or 0x2. The 0x4 bit alone still passes every
            // mask above, since 0x4 is part of both 0x6 and 0x7.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
