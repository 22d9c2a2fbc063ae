/*
 * Binds the thumbnail selection screen to three variables: a SelectPicBottomBarViewModel, a
 * PicOutputViewModel page handler and a ThumbnailViewModel convert handler. A setter, or a change
 * in one of four observed ObservableBoolean flags, ORs a bit into dirtyFlags and requests a
 * rebind. executeBindings() later takes and clears those bits under the lock and reads only the
 * flags its masks select. It registers those flags again, then updates enabled states, the
 * checkbox drawable and the produce text. Clicks flow the other way: eight listeners, attached on
 * a full rebind, call onItemClick(), which forwards to the variable owning that action when it is
 * non-null.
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

import adapters.DrawableBinder;
import adapters.TextBindingAdapter;
import binding.BR;
import lanronix.viewmodel.SelectPicBottomBarViewModel;
import app.listener.PositionClickListener;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;
import app.ui.PicOutputViewModel;
import androidx.appcompat.content.res.AppCompatResources;
import thumbnail.ThumbnailViewModel;
import app.databinding3.ViewStateUtils;

public class PreviewPicBinding extends PdfThumbnailSelectFragmentBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Slots 9 to 11 of the view array come from these ids; slots 0 to 8 hold views found by
     * binding tags, which the constructor clears.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.preview_title_bar, 9);
        viewIdMap.put(R.id.recycler_content, 10);
        viewIdMap.put(R.id.preview_bottom_bar, 11);
    }

    /**
     * The root FrameLayout from slot 4; in this class it is used only to clear its tag.
     */
    private final FrameLayout rootLayout;

    private final View.OnClickListener onBackClickListener;
    private final View.OnClickListener onActionClickListener;
    private final View.OnClickListener onCheckClickListener;
    private final View.OnClickListener onPrevClickListener;
    private final View.OnClickListener onConvertClickListener;
    private final View.OnClickListener onSelectAllClickListener;
    private final View.OnClickListener onLabelClickListener;
    private final View.OnClickListener onMoreClickListener;

    /**
     * Bit map: 0x1 pageHandler.pageFlag, 0x2 viewModel.allSelected, 0x4 pageHandler.longPic, 0x8
     * viewModel.hasSelection, 0x10 pageHandler, 0x20 convertHandler, 0x40 viewModel, 0x80 full
     * rebind. It starts at -1 (all bits set), and the constructor's invalidateAll() call replaces it with
     * 0x80.
     */
    private long dirtyFlags = -1;

    public PreviewPicBinding(DataBindingComponent bindingComponent, View root) {
        // Requests 12 slots for indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    private PreviewPicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 4 local fields, ids 0 to 3, matching the cases in E and the Q calls in executeBindings().
        // bindings[4] is the FrameLayout, which is kept here rather than in the base.
        super(bindingComponent, root, 4
                , (TextView) bindings[7]
                , (AutoAdjustTextView) bindings[8]
                , (KImageView) bindings[5]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[9]
                , (RecyclerView) bindings[10]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[6]
                , (AutoAdjustTextView) bindings[3]
        );
        this.titleView.setTag(null);
        this.selectAllView.setTag(null);
        this.checkboxView.setTag(null);
        this.moreButton.setTag(null);
        this.prevButton.setTag(null);
        this.rootLayout = (FrameLayout) bindings[4];
        this.rootLayout.setTag(null);
        this.backLayout.setTag(null);
        this.labelText.setTag(null);
        this.produceText.setTag(null);
        setRootTag(root);
        // Id mapping as onItemClick() handles it: 1 back to viewModel.onBackClicked, 2 more to
        // convertHandler.notifyColumnClicked, 3 previous to convertHandler.goBack, 4 produce text
        // to pageHandler.togglePopup, 5 checkbox and 6 label to viewModel.onAllSelectedClicked, 7
        // title to viewModel.onPreviewClicked, 8 select-all to viewModel.onShareClicked.
        this.onBackClickListener = new PositionClickListener(this, 1);
        this.onActionClickListener = new PositionClickListener(this, 7);
        this.onCheckClickListener = new PositionClickListener(this, 5);
        this.onPrevClickListener = new PositionClickListener(this, 3);
        this.onConvertClickListener = new PositionClickListener(this, 4);
        this.onSelectAllClickListener = new PositionClickListener(this, 8);
        this.onLabelClickListener = new PositionClickListener(this, 6);
        this.onMoreClickListener = new PositionClickListener(this, 2);
        // Called after the listeners are assigned, since the 0x80 bit it sets is what makes executeBindings()
        // attach them.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        // Local field ids follow the Q calls in executeBindings(): 0 pageFlag, 1 allSelected, 2 longPic, 3
        // hasSelection. The handler names do not match these fields, so go by the id.
        switch (localFieldId) {
            case 0:
                return onPageFlagChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onLongPicChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onCheckedChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onSelectedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all marks the bit; any other fieldId returns false and leaves the flags untouched.
     */
    private boolean onSelectedChanged(ObservableBoolean value, int fieldId) {
        // Reached as local field 3, registered with viewModel.actionEnabled. Bit 0x8 reruns the
        // title's enabled state (mask 0xd9) and the select-all view's (mask 0xc8).
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached as local field 1, registered with viewModel.allSelected, so it marks 0x2, the bit
     * that drives the checkbox drawable and the label tint.
     */
    private boolean onLongPicChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 0, pageHandler.pagePicChecked. Bit 0x1 reruns the blocks that enable the title,
     * checkbox and label.
     */
    private boolean onPageFlagChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 2, pageHandler.longPicChecked. Apart from the outer 0xdd check, bit 0x4 falls
     * only in mask 0x94, so it reruns just the produce text.
     */
    private boolean onCheckedChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SelectPicBottomBarViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setPageHandler(PicOutputViewModel vm) {
        // Bit 0x10 lies in masks 0xd9, 0x94 and 0x91, so pagePicChecked and longPicChecked are
        // reread and the title, checkbox, label and produce text are refreshed.
        this.pageHandler = vm;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.pageHandler);
        super.requestRebind();
    }

    @Override
    public void setConvertHandler(ThumbnailViewModel vm) {
        // Bit 0x20 is in none of executeBindings()'s masks, so this rebind changes no view; the
        // handler is read at click time in onItemClick().
        this.convertHandler = vm;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.convertHandler);
        super.requestRebind();
    }

    // Each dirty bit marks an observable or variable whose bound views must be refreshed.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change arriving during this pass ORs fresh
        // bits and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelHasThumbnail = false;
        String produceTextPic = null;
        boolean valueSelect = false;
        boolean viewModelNoSelect = false;
        boolean valueChecked = false;
        boolean valueFalse = false;
        Drawable dynamicCheckboxCDrawableProgrammaticallyAddObj = null;
        PicOutputViewModel pageHandler = this.pageHandler;
        SelectPicBottomBarViewModel viewModel = this.viewModel;

        ObservableBoolean pageHandlerPageFlag = null;
        ObservableBoolean pageHandlerLongPic = null;
        ObservableBoolean viewModelAllSelected = null;
        ObservableBoolean viewModelHasSelection = null;
        // 0xdd gathers every bit that affects the two pageHandler reads; a lone 0x2 (allSelected)
        // skips both.
        if ((dirtyFlags & 0xddL) != 0) {

            if ((dirtyFlags & 0xd9L) != 0) {
                if (pageHandler != null) {
                    // read pageHandler.pagePicChecked
                    pageHandlerPageFlag = pageHandler.pagePicChecked;
                }
                updateRegistration(0, pageHandlerPageFlag);

                // A missing handler or flag counts as unchecked, so valueFalse is then true.
                valueFalse = !(pageHandlerPageFlag != null ? pageHandlerPageFlag.get() : false);
                if ((dirtyFlags & 0xd9L) != 0) {
                    // Bits 0x100 to 0x2000 are set only on the local copy. Of these, only 0x800 is
                    // tested later, where it forces actionEnabled to be read even when mask 0xc8
                    // did not select it.
                    if (valueFalse) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0x94L) != 0) {

                if (pageHandler != null) {
                    // read pageHandler.longPicChecked
                    pageHandlerLongPic = pageHandler.longPicChecked;
                }
                updateRegistration(2, pageHandlerLongPic);

                valueChecked = pageHandlerLongPic != null ? pageHandlerLongPic.get() : false;
                if ((dirtyFlags & 0x94L) != 0) {
                    if (valueChecked) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // Example: longPicChecked true picks the long-picture string; false or missing
                // picks the page-pictures string.
                produceTextPic = (valueChecked) ? produceText.getResources().getString(R.string.pdf_convert_pic_produce_long_pic) : produceText.getResources().getString(R.string.pdf_convert_pic_produce_page_pics);
            }
        }
        if ((dirtyFlags & 0xcaL) != 0) {

            if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.allSelected
                    viewModelAllSelected = viewModel.allSelected;
                }
                updateRegistration(1, viewModelAllSelected);

                valueSelect = viewModelAllSelected != null ? viewModelAllSelected.get() : false;
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (valueSelect) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }

                // Example: allSelected true gives public_checkbox_select; false or a missing view
                // model gives public_checkbox_all_unselect.
                dynamicCheckboxCDrawableProgrammaticallyAddObj = valueSelect ? AppCompatResources.getDrawable(checkboxView.getContext(), R.drawable.public_checkbox_select) : AppCompatResources.getDrawable(checkboxView.getContext(), R.drawable.public_checkbox_all_unselect);
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    // read viewModel.actionEnabled
                    viewModelHasSelection = viewModel.actionEnabled;
                }
                updateRegistration(3, viewModelHasSelection);

                viewModelHasThumbnail = viewModelHasSelection != null ? viewModelHasSelection.get() : false;
            }
        }
        // Example: only bit 0x1 is dirty and pagePicChecked is false. valueFalse is true and 0x800
        // is set, but the 0xc8 block did not run. This block reads actionEnabled so the title gets
        // its real value instead of the false default.
        if ((dirtyFlags & 0x800L) != 0) {

            if (viewModel != null) {
                // read viewModel.actionEnabled
                viewModelHasSelection = viewModel.actionEnabled;
            }
            updateRegistration(3, viewModelHasSelection);

            if (viewModelHasSelection != null) {
                viewModelHasThumbnail = viewModelHasSelection.get();
            }
        }
        if ((dirtyFlags & 0xd9L) != 0) {

            // The title is enabled only when pagePicChecked is false and actionEnabled is true; a
            // checked pagePicChecked gives false whatever the view model holds.
            viewModelNoSelect = (valueFalse) ? viewModelHasThumbnail : false;
        }
        if ((dirtyFlags & 0xd9L) != 0) {
            ViewStateUtils.setEnabledWithAlpha(this.titleView, viewModelNoSelect);
        }
        // The listener fields are final, so attaching them once per full rebind is enough.
        if ((dirtyFlags & 0x80L) != 0) {

            ViewStateUtils.setSafeClickListener(this.titleView, onActionClickListener);
            ViewStateUtils.setSafeClickListener(this.selectAllView, onSelectAllClickListener);
            ViewStateUtils.setSafeClickListener(this.checkboxView, onCheckClickListener);
            ViewStateUtils.setSafeClickListener(this.moreButton, onMoreClickListener);
            ViewStateUtils.setSafeClickListener(this.prevButton, onPrevClickListener);
            ViewStateUtils.setSafeClickListener(this.backLayout, onBackClickListener);
            ViewStateUtils.setSafeClickListener(this.labelText, onLabelClickListener);
            ViewStateUtils.setSafeClickListener(this.produceText, onConvertClickListener);

        }
        if ((dirtyFlags & 0xc8L) != 0) {

            ViewStateUtils.setEnabledWithAlpha(this.selectAllView, viewModelHasThumbnail);
        }
        // Checkbox and label follow the inverse of pagePicChecked, so checking it disables both.
        if ((dirtyFlags & 0x91L) != 0) {

            ViewStateUtils.setEnabledWithAlpha(this.checkboxView, valueFalse);
            ViewStateUtils.setEnabledWithAlpha(this.labelText, valueFalse);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            DrawableBinder.setImageDrawable(this.checkboxView, dynamicCheckboxCDrawableProgrammaticallyAddObj);
            ViewStateUtils.setSelectedTint(this.labelText, valueSelect, getColorFromResource(this.labelText, R.color.pdf_convert_pic_bottom_text_color), getColorFromResource(this.labelText, R.color.pdf_convert_pic_bottom_text_color));
        }
        if ((dirtyFlags & 0x94L) != 0) {

            TextBindingAdapter.setText(this.produceText, produceTextPic);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, so earlier bits are dropped. 0x80 alone reaches
            // every block in executeBindings() because every mask there includes it.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while any bit remains, including the initial -1 before invalidateAll();
     * executeBindings() resets it to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each case copies its variable into a local and calls it only if non-null, so a click before
     * the matching setter has run is ignored; ids outside 1 to 8 do nothing.
     */
    @Override
    public final void onItemClick(int sourceId, View v) {
        switch (sourceId) {
            case 3: {
                ThumbnailViewModel convertHandler = this.convertHandler;
                boolean convertHandlerJavaLangObjectNull = false;


                convertHandlerJavaLangObjectNull = (convertHandler) != (null);
                if (convertHandlerJavaLangObjectNull) {


                    convertHandler.goBack();
                }
                break;
            }
            case 7: {
                SelectPicBottomBarViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onPreviewClicked();
                }
                break;
            }
            case 1: {
                SelectPicBottomBarViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onBackClicked();
                }
                break;
            }
            case 6: {
                SelectPicBottomBarViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onAllSelectedClicked();
                }
                break;
            }
            case 8: {
                SelectPicBottomBarViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onShareClicked();
                }
                break;
            }
            // The checkbox here and the label in case 6 trigger the same onAllSelectedClicked
            // call.
            case 5: {
                SelectPicBottomBarViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onAllSelectedClicked();
                }
                break;
            }
            case 2: {
                ThumbnailViewModel convertHandler = this.convertHandler;
                boolean convertHandlerJavaLangObjectNull = false;


                convertHandlerJavaLangObjectNull = (convertHandler) != (null);
                if (convertHandlerJavaLangObjectNull) {


                    convertHandler.notifyColumnClicked();
                }
                break;
            }
            case 4: {
                PicOutputViewModel pageHandler = this.pageHandler;
                boolean pageHandlerJavaLangObjectNull = false;


                pageHandlerJavaLangObjectNull = (pageHandler) != (null);
                if (pageHandlerJavaLangObjectNull) {


                    // The only case that hands the clicked view on to its target.
                    pageHandler.togglePopup(v);
                }
                break;
            }
        }
    }
}
