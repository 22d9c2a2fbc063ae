/*
 * Binds a page preview layout to three models. Flags read from the item and page view models set
 * view visibility, a checkbox drawable and a text tint. Seven click listeners route to page view
 * model or presenter actions. Setters and observable callbacks mark bits in dirtyFlags and request
 * a rebind. executeBindings() takes and clears those bits under the lock, then updates only the
 * views whose masks match.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

import app.databinding3.ViewStateUtils;
import binding.BR;
import adapters.DrawableBinder;
import app.listener.PositionClickListener;
import pdf.pageselect.PageSelectViewModel;
import app.ui.PicOutputViewModel;
import lanronix.viewmodel.SelectPicBottomBarViewModel;
import app.res.DrawableHelper;

/**
 * Implements ItemClickCallback so every PositionClickListener built in the constructor calls back
 * into onItemClick() with its own position.
 */
public class PreviewBindingImpl extends PreviewBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views have ids only and take bindings slots 8 to 11; slots 0 to 7 are tagged
        // views, so mapBindings() fills 12 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_title_bar, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.recycler_content, 10);
        sViewsWithIds.put(R.id.preview_bottom_bar, 11);
    }

    /**
     * Bits: 0x1 pagePicChecked, 0x2 allSelected, 0x4 allEnabled, 0x8 itemViewModel, 0x10
     * presenter, 0x20 pageViewModel, 0x40 full rebind; 0x80 to 0x400 are set only inside executeBindings().
     */
    private long dirtyFlags = -1L;

    /**
     * Comes from slot 3 and has no binding expressions. It is referenced only to clear its tag in
     * the constructor.
     */
    private final FrameLayout flPreviewContainer;

    // Click Listener Events
    private final View.OnClickListener tvPreviewClickListener;
    private final View.OnClickListener ivPreviewClickListener;
    private final View.OnClickListener ivCheckClickListener;
    private final View.OnClickListener tvAdjustClickListener;
    private final View.OnClickListener tvSelectClickListener;
    private final View.OnClickListener ivCloseClickListener;
    private final View.OnClickListener rlSelectAllClickListener;

    public PreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Slot indexes decide which view each field receives. For example, bindings[6] becomes
     * tvPageIndex and bindings[5] becomes tvSelect. If the layout's tag numbering changes, these
     * casts must change with it.
     */
    private PreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots: pagePicChecked as 0, allSelected as 1 and allEnabled as 2, matching
        // the cases in onFieldChange().
        super(bindingComponent, root, 3, (TextView) bindings[6], (AutoAdjustTextView) bindings[7]
            , (KImageView) bindings[4], (ImageView) bindings[1], (ImageView) bindings[2]
            , (RelativeLayout) bindings[11], (RelativeLayout) bindings[8]
            , (RecyclerView) bindings[10], (RelativeLayout) bindings[0], (TextView) bindings[5]
            , (TextView) bindings[9]
        );
        // Clears the tags mapBindings() used to locate each view, once the views are held in
        // fields.
        tvPageIndex.setTag(null);
        tvAutoAdjustTitle.setTag(null);
        ivPreview.setTag(null);
        ivCheck.setTag(null);
        ivClose.setTag(null);
        flPreviewContainer = (FrameLayout) bindings[3];
        flPreviewContainer.setTag(null);
        rlSelectAll.setTag(null);
        tvSelect.setTag(null);
        setRootTag(root);
        // listeners
        tvPreviewClickListener = new PositionClickListener(this, 6);
        // Each listener's second argument is the position passed back to onItemClick(). Both 4
        // (ivPreview) and 5 (tvSelect) lead to onAllSelectedClicked().
        ivPreviewClickListener = new PositionClickListener(this, 4);
        ivCheckClickListener = new PositionClickListener(this, 2);
        tvAdjustClickListener = new PositionClickListener(this, 7);
        tvSelectClickListener = new PositionClickListener(this, 5);
        ivCloseClickListener = new PositionClickListener(this, 3);
        rlSelectAllClickListener = new PositionClickListener(this, 1);
        // Sets 0x40 so the first pass attaches every listener and registers all three observables.
        invalidateAll();
    }

    /**
     * Any remaining bit, including one set while a pass was running, means a rebind is still due.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings(), so setting it alone makes the next pass rebind
            // every view and listener.
            dirtyFlags = 0x40L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration() in executeBindings(); true means the change marked a dirty bit.
        switch (localFieldId) {
            case 0:
                return onChangeSelectedFlag((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeCheckFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all counts, which is what ObservableBoolean.set() reports. Any other fieldId is
     * ignored and returns false, so no rebind is scheduled.
     */
    private boolean onChangeSelectedFlag(ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as the slot 0 handler, but it marks 0x2, which drives the checkbox drawable and
     * the tvSelect tint.
     */
    private boolean onChangeEnabledFlag(ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule again, marking 0x4, which drives tvAutoAdjustTitle and the tvPageIndex visibility.
     */
    private boolean onChangeCheckFlag(ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPageViewModel(SelectPicBottomBarViewModel pageViewModel) {
        // The field is stored before the bit is set, so the pass that the bit triggers reads the
        // new model.
        this.pageViewModel = pageViewModel;
        synchronized (this) {
            // 0x20 is in every mask that reads page flags (0x6d, 0x66, 0x62, 0x64), so both of its
            // flags, the drawable and the tint are all refreshed.
            dirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding's own pageViewModel property before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.pageViewModel);
        super.requestRebind();
    }

    @Override
    public void setItemViewModel(PicOutputViewModel itemViewModel) {
        this.itemViewModel = itemViewModel;
        synchronized (this) {
            // 0x8 appears in masks 0x6d and 0x49, so changing the item refreshes tvPageIndex and
            // the three views that follow its checked state.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.itemViewModel);
        super.requestRebind();
    }

    @Override
    public void setPresenter(PageSelectViewModel presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // 0x10 is in no mask in executeBindings(). The presenter is only read when a click
            // arrives, so setting it needs no view update.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A setter or observable firing during this
        // pass then sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are read into locals once, so the whole pass uses the same model objects even if
        // a setter runs meanwhile.
        PicOutputViewModel itemViewModel = this.itemViewModel;
        SelectPicBottomBarViewModel pageViewModel = this.pageViewModel;
        boolean pageItemSelectedValue = false;
        boolean statementLeft;
        ObservableBoolean pageAllEnabled;
        Drawable pageAllImgRes;
        boolean pageAllSelectedValue;
        boolean pageAllEnabledValue;

        // 0x6d covers 0x1, 0x4, 0x8, 0x20 and 0x40, which is everything feeding tvPageIndex or the
        // views tied to the unchecked state. A null itemViewModel passes null to
        // updateRegistration(), dropping slot 0's listener, and counts as unchecked.
        long cont1 = (dirtyFlags & 0x6dL);
        if (cont1 != 0) {
            ObservableBoolean pageItemChecked;
            // object not null
            if (itemViewModel != null) {
                pageItemChecked = itemViewModel.pagePicChecked;
            } else {
                pageItemChecked = null;
            }
            updateRegistration(0, pageItemChecked);
            boolean pageItemCheckedValue;
            if (pageItemChecked != null) {
                pageItemCheckedValue = pageItemChecked.get();
            } else {
                pageItemCheckedValue = false;
            }
            // statementLeft is true when the item is not checked. 0x400 records that case so
            // actionEnabled is also read below, and 0x200 is set otherwise.
            statementLeft = (!pageItemCheckedValue);
            if (cont1 != 0) {
                if (statementLeft) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            statementLeft = false;
        }
        // 0x66 adds 0x2 and drops 0x1 and 0x8. Page-level flags are reread only when they or the
        // page view model change, or on a full rebind.
        if ((dirtyFlags & 0x66L) != 0) {
            long cont2 = (dirtyFlags & 0x62L);
            if (cont2 != 0) {
                ObservableBoolean pageAllSelected;
                // object not null
                if (pageViewModel != null) {
                    pageAllSelected = pageViewModel.allSelected;
                } else {
                    pageAllSelected = null;
                }
                updateRegistration(1, pageAllSelected);
                if (pageAllSelected != null) {
                    pageAllSelectedValue = pageAllSelected.get();
                } else {
                    pageAllSelectedValue = false;
                }
                if (cont2 != 0) {
                    if (pageAllSelectedValue) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // For example, allSelected true keeps public_checkbox_select, while false or a
                // null pageViewModel gives public_checkbox_all_unselect.
                int pageImage = R.drawable.public_checkbox_select;
                if (!pageAllSelectedValue) {
                    pageImage = R.drawable.public_checkbox_all_unselect;
                }
                // The drawable is resolved with ivPreview's context, which is the view that shows
                // it below.
                pageAllImgRes = DrawableHelper.getDrawable(ivPreview.getContext(), pageImage);
            } else {
                pageAllSelectedValue = false;
                pageAllImgRes = null;
            }
            // Registers actionEnabled on slot 2 so later set() calls on it mark 0x4 through
            // onFieldChange().
            if ((dirtyFlags & 0x64L) != 0) {
                // object not null
                if (pageViewModel != null) {
                    pageAllEnabled = pageViewModel.actionEnabled;
                } else {
                    pageAllEnabled = null;
                }
                updateRegistration(2, pageAllEnabled);
                if (pageAllEnabled != null) {
                    pageAllEnabledValue = pageAllEnabled.get();
                } else {
                    pageAllEnabledValue = false;
                }
            } else {
                pageAllEnabledValue = false;
                pageAllEnabled = null;
            }
        } else {
            pageAllSelectedValue = false;
            pageAllImgRes = null;
            pageAllEnabledValue = false;
            pageAllEnabled = null;
        }
        // only needed when the page item is not checked
        if ((dirtyFlags & 0x400L) != 0) {
            // Example: only pagePicChecked changed (0x1) and it is now false. The 0x66 block was
            // skipped, leaving pageAllEnabled null, but this block still fetches actionEnabled so
            // tvPageIndex gets its real value rather than false.
            if (pageViewModel != null) {
                pageAllEnabled = pageViewModel.actionEnabled;
            }
            updateRegistration(2, pageAllEnabled);
            if (pageAllEnabled != null) {
                pageAllEnabledValue = pageAllEnabled.get();
            }
        }
        // tvPageIndex is shown only when the item is unchecked and actionEnabled is true. A
        // checked item, or an unchecked one with actionEnabled false, hides it.
        long cont3 = (dirtyFlags & 0x6dL);
        if ((cont3 != 0) && (statementLeft)) {
            pageItemSelectedValue = pageAllEnabledValue;
        }
        if (cont3 != 0) {
            ViewStateUtils.bindVisible(tvPageIndex, pageItemSelectedValue);
        }
        // The listener fields are final and never replaced, so attaching them on a full rebind is
        // enough.
        if ((dirtyFlags & 0x40L) != 0) {
            ViewStateUtils.setSafeClickListener(tvPageIndex, tvPreviewClickListener);
            ViewStateUtils.setSafeClickListener(tvAutoAdjustTitle, tvAdjustClickListener);
            ViewStateUtils.setSafeClickListener(ivPreview, ivPreviewClickListener);
            ViewStateUtils.setSafeClickListener(ivCheck, ivCheckClickListener);
            ViewStateUtils.setSafeClickListener(ivClose, ivCloseClickListener);
            ViewStateUtils.setSafeClickListener(rlSelectAll, rlSelectAllClickListener);
            ViewStateUtils.setSafeClickListener(tvSelect, tvSelectClickListener);
        }
        // tvAutoAdjustTitle follows actionEnabled directly. A null pageViewModel leaves the value
        // false, which hides it.
        if ((dirtyFlags & 0x64L) != 0) {
            ViewStateUtils.bindVisible(tvAutoAdjustTitle, pageAllEnabledValue);
        }
        // 0x49 is 0x40, 0x8 and 0x1. These three views show only while the item is unchecked, so
        // they depend on the item and its flag but not on the page model.
        if ((dirtyFlags & 0x49L) != 0) {
            ViewStateUtils.bindVisible(ivPreview, statementLeft);
            ViewStateUtils.bindVisible(ivClose, statementLeft);
            ViewStateUtils.bindVisible(tvSelect, statementLeft);
        }
        // ivPreview gets the drawable chosen above. tvSelect's tint is set from allSelected, with
        // both colors resolved through tvSelect.
        if ((dirtyFlags & 0x62L) != 0) {
            DrawableBinder.setImageDrawable(ivPreview, pageAllImgRes);
            int selectTextColor = R.color.pdf_convert_pic_bottom_text_color;
            int normalTextColor = R.color.pdf_convert_pic_bottom_text_color;

            ViewStateUtils.setSelectedTint(tvSelect, pageAllSelectedValue, getColorFromResource(tvSelect, selectTextColor), getColorFromResource(tvSelect, normalTextColor));
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int position, View view) {
        boolean pageViewModelJavaLangObjectNull = false;
        boolean presenterJavaLangObjectNull = false;

        // Positions come from the constructor: 1 rlSelectAll, 2 ivCheck, 3 ivClose, 4 ivPreview, 5
        // tvSelect, 6 tvPageIndex, 7 tvAutoAdjustTitle. An unknown position does nothing.
        switch (position) {
            case 5: {
                // Reading the field into a local before the null check means a concurrent setter
                // cannot null it between the check and the call. A click before the model is set
                // is ignored.
                SelectPicBottomBarViewModel pageViewModel = this.pageViewModel;
                pageViewModelJavaLangObjectNull = (pageViewModel) != (null);
                if (pageViewModelJavaLangObjectNull) {
                    pageViewModel.onAllSelectedClicked();
                }
                break;
            }
            case 6: {
                SelectPicBottomBarViewModel pageViewModel = this.pageViewModel;
                pageViewModelJavaLangObjectNull = (pageViewModel) != (null);
                if (pageViewModelJavaLangObjectNull) {
                    pageViewModel.onPreviewClicked();
                }
                break;
            }
            case 4: {
                SelectPicBottomBarViewModel pageViewModel = this.pageViewModel;
                pageViewModelJavaLangObjectNull = (pageViewModel) != (null);
                if (pageViewModelJavaLangObjectNull) {
                    pageViewModel.onAllSelectedClicked();
                }
                break;
            }
            // Positions 2 and 3 are the only ones handled by the presenter. Every other position
            // goes to the page view model.
            case 2: {
                PageSelectViewModel presenter = this.presenter;
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.goBack();
                }
                break;
            }
            case 7: {
                SelectPicBottomBarViewModel pageViewModel = this.pageViewModel;
                pageViewModelJavaLangObjectNull = (pageViewModel) != (null);
                if (pageViewModelJavaLangObjectNull) {
                    pageViewModel.onShareClicked();
                }
                break;
            }
            case 1: {
                SelectPicBottomBarViewModel pageViewModel = this.pageViewModel;
                pageViewModelJavaLangObjectNull = (pageViewModel) != (null);
                if (pageViewModelJavaLangObjectNull) {
                    pageViewModel.onBackClicked();
                }
                break;
            }
            case 3: {
                PageSelectViewModel presenter = this.presenter;
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.toggleSelectAll();
                }
                break;
            }
        }
    }
}
