/*
 * Binds a CompressViewModel to a list-item layout. Each observable the view model exposes is
 * registered under its own local id, and a change to it sets one bit in mDirtyFlags. The framework
 * then calls executeBindings, which snapshots and clears the bits, reads only the observables
 * whose bits are set, and pushes the values to the views. Bits 0x1000 (new view model) and 0x2000
 * (invalidateAll) are part of every mask, so either one refreshes every view. Taps on three views
 * come back through onClick with source ids 1 to 3 and go to whatever view model is current at tap
 * time.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.databinding3.ViewStateUtils;
import app.compress.CompressViewModel;
import binding.BR;
import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;
import cn.norvavio.pdf.share.ui.widgets.view.LoadProgressBar;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;

import com.airbnb.lottie.LottieAnimationView;

public class ConvertItemBinding extends CloudUploadBaseBinding implements ViewClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression. Each id gets a slot from 13 to 19, so
     * mapBindings places it in the 20-slot array after the tagged views in slots 0 to 12.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rrl_layout, 13);
        sViewsWithIds.put(R.id.rl_content, 14);
        sViewsWithIds.put(R.id.loading_view, 15);
        sViewsWithIds.put(R.id.convert_item_layout, 16);
        sViewsWithIds.put(R.id.iv_item_icon, 17);
        sViewsWithIds.put(R.id.ll_status, 18);
        sViewsWithIds.put(R.id.tv_split, 19);
    }

    /**
     * Slot 3 of the bindings array. The base class constructor takes no parameter for it, so it is
     * kept here, and only its visibility is driven, by state.
     */
    private final ConstraintLayout container;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener thirdClickListener;
    /**
     * Holds one bit per local field id 0 to 11 (0x1 to 0x800), plus 0x1000 for a new view model
     * and 0x2000 for invalidateAll. Every read and write of it happens under synchronized(this).
     */
    private long mDirtyFlags;

    public ConvertItemBinding(DataBindingComponent bindingComponent, View root) {
        // 20 is the slot count: indices 0 to 12 hold views found by their binding tags, and 13 to
        // 19 hold the ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ConvertItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable slots, matching local field ids 0 to 11 in onFieldChange
        // and in the updateRegistration calls of executeBindings.
        super(bindingComponent, root, 12
                , (TextView) bindings[10]
                , (AppCompatImageView) bindings[1]
                , (ConstraintLayout) bindings[16]
                , (AppCompatImageView) bindings[17]
                , (FrameLayout) bindings[8]
                , (LinearLayout) bindings[18]
                , (LottieAnimationView) bindings[15]
                , (LoadProgressBar) bindings[9]
                , (ConstraintLayout) bindings[14]
                , (LinearLayoutCompat) bindings[0]
                , (RoundRectLayout) bindings[13]
                , (AppCompatTextView) bindings[2]
                , (TextView) bindings[4]
                , (KSRippleTextView) bindings[11]
                , (KSRippleTextView) bindings[12]
                , (TextView) bindings[7]
                , (TextView) bindings[19]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
        );
        // invalidateAll at the end of the constructor replaces this right away with exactly
        // 0x2000.
        this.mDirtyFlags = -1L;
        // The layout's binding tags only let mapBindings find these views, so clearing them leaves
        // each view's tag free.
        this.backIv.setTag(null);
        this.cloudAction.setTag(null);
        this.fileIcon.setTag(null);
        this.container = (ConstraintLayout) bindings[3];
        this.container.setTag(null);
        this.progress.setTag(null);
        this.progressText.setTag(null);
        this.sizePercent.setTag(null);
        this.textView.setTag(null);
        this.tvCancelUpload.setTag(null);
        this.tvPaste.setTag(null);
        this.uploadSubTitle.setTag(null);
        this.uploadTitle.setTag(null);
        this.uploadTxt.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        this.secondClickListener = new ViewClickListener(this, 2);
        // Source ids 1 to 3 must match the cases in onClick.
        this.firstClickListener = new ViewClickListener(this, 1);
        this.thirdClickListener = new ViewClickListener(this, 3);
        // Schedules the first full bind; the click listeners are attached only when that pass
        // runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any field change, new view model or invalidateAll until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x2000 alone is enough because every value block in
            // executeBindings tests a mask containing it, and the listener block tests only that
            // bit.
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatch goes by the id given to updateRegistration in executeBindings. The observable
        // behind each id is the one registered there, whatever the handler is named. Any other id
        // returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeItemName((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeProgressValue((ObservableInt) object, fieldId);
            case 5:
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeVipVisible((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeStatusText((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeStatusValue((ObservableInt) object, fieldId);
            case 10:
                return onChangeTextSpanned((ObservableField<Spanned>) object, fieldId);
            case 11:
                return onChangeDescription((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-value change (BR._all) sets the bit and returns true. Any other property
     * id returns false and leaves the flags untouched.
     */
    private boolean onChangeTitle(ObservableField<String> oldViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x1 belongs to fileName (id 0); only the textView text block tests it.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(ObservableField<String> oldViewModelSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 belongs to sizeText (id 1) and drives only the uploadSubTitle text.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(ObservableBoolean oldViewModelSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x4 belongs to leftButtonVisible (id 2) and drives only the text colour of
                // tvPaste.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemName(ObservableField<String> oldViewModelItemName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x8 belongs to rightButtonText (id 3) and drives the text and visibility of
                // tvPaste.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgressValue(ObservableInt oldViewModelProgressValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x10 belongs to state (id 4). It drives the padding and text size of backIv
                // and the visibility of container and sizePercent.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(ObservableBoolean oldViewModelEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x20 belongs to compressEnabled (id 5) and drives only whether tvPaste is
                // enabled.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVipVisible(ObservableBoolean oldViewModelVipVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x40 belongs to loading (id 6) and drives only the visibility of fileIcon.
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean oldViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x80 belongs to featureEnabled (id 7) and drives only the end drawable of
                // tvPaste.
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatusText(ObservableField<String> oldViewModelStatusText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x100 belongs to statusText (id 8) and drives only the uploadTitle text.
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatusValue(ObservableInt oldViewModelStatusValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x200 belongs to progress (id 9) and drives both the progress bar and the
                // uploadTxt percentage.
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextSpanned(ObservableField<Spanned> oldViewModelTextSpanned, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x400 belongs to messageText (id 10) and drives the text and visibility of
                // backIv.
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescription(ObservableField<String> oldViewModelDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x800 belongs to leftButtonText (id 11) and drives the text and visibility
                // of tvCancelUpload.
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CompressViewModel ViewModel) {
        // The inherited field is set before bit 0x1000 is raised, so the rebind reads the new view
        // model. All twelve observables are then re-fetched and re-registered from it. A null view
        // model drops every registration and resets each view to its default.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        // Notifies observers of this binding's own viewModel property; this is separate from the
        // view rebind requested next.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The view model is read at tap time, so a tap before setViewModel, or after it is set to
        // null, does nothing.
        CompressViewModel viewModelLocal = this.viewModel;
        switch (sourceId) {
            // Source id 1 comes from firstClickListener on cloudAction.
            case 1: {
                boolean viewModelNotNull = false;

                viewModelNotNull = (viewModelLocal != null);
                if (viewModelNotNull) {
                    viewModelLocal.onCloseClick(callbackArg_0);
                }
                break;
            }
            // Source id 2 comes from secondClickListener on tvCancelUpload.
            case 2: {
                boolean viewModelNotNull = false;

                viewModelNotNull = (viewModelLocal != null);
                if (viewModelNotNull) {
                    viewModelLocal.onSaveCopyClick(callbackArg_0);
                }
                break;
            }
            // Source id 3 comes from thirdClickListener on tvPaste.
            case 3: {
                boolean viewModelNotNull = false;

                viewModelNotNull = (viewModelLocal != null);
                if (viewModelNotNull) {
                    viewModelLocal.onButtonClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlagsLocal = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CompressViewModel viewModel = this.viewModel;
        // These defaults apply when the view model or an observable is null: null texts, zero
        // progress, false flags and state 0.
        Drawable viewVipIconDrawable = null;
        boolean viewModelFeatureEnabledGet = false;
        boolean viewModelCompressEnabledGet = false;
        float labelPadding = 0;
        String strPercentvalue = null;
        float labelTextSize = 0;
        int viewTextcolor = 0;
        String viewModelTitleGet = null;
        int containerVisible = 0;
        int percentVisible = 0;
        float iconPadding = 0;
        String viewModelLeftButtonTextGet = null;
        String viewModelItemNameGet = null;
        String viewModelStatusTextGet = null;
        int viewModelProgressGet = 0;
        String viewModelSubtitleGet = null;
        Spanned viewModelMessageTextGet = null;
        int loadingVisible = 0;
        int messageVisible = 0;
        int itemNameVisible = 0;
        int leftButtonTextVisible = 0;

        // 0x3fff covers every input bit from 0x1 to 0x2000; if none is set, no observable is read.
        if ((dirtyFlagsLocal & 0x3fffL) != 0) {
            if ((dirtyFlagsLocal & 0x3001L) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.fileName : null;
                // Registering again on each pass moves the listener to the current view model's
                // field. Passing null drops the old registration.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlagsLocal & 0x3002L) != 0) {
                ObservableField<String> viewModelSubtitle = viewModel != null ? viewModel.sizeText : null;
                updateRegistration(1, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlagsLocal & 0x3004L) != 0) {
                ObservableBoolean viewModelLeftButtonVisible = viewModel != null ? viewModel.leftButtonVisible : null;
                updateRegistration(2, viewModelLeftButtonVisible);
                boolean viewModelLeftButtonVisibleGet = false;
                if (viewModelLeftButtonVisible != null) {
                    viewModelLeftButtonVisibleGet = viewModelLeftButtonVisible.get();
                }

                if ((dirtyFlagsLocal & 0x3004L) != 0) {
                    if (viewModelLeftButtonVisibleGet) {
                        dirtyFlagsLocal |= 0x8000000L;
                    } else {
                        dirtyFlagsLocal |= 0x4000000L;
                    }
                }

                // The colour of tvPaste follows leftButtonVisible. True gives
                // public_alert_positive_text_color; false, or a null field, gives text_h2_color.
                viewTextcolor = viewModelLeftButtonVisibleGet
                        ? getColorFromResource(tvPaste, R.color.public_alert_positive_text_color)
                        : getColorFromResource(tvPaste, R.color.text_h2_color);
            }
            if ((dirtyFlagsLocal & 0x3008L) != 0) {
                ObservableField<String> viewModelItemName = viewModel != null ? viewModel.rightButtonText : null;
                updateRegistration(3, viewModelItemName);
                if (viewModelItemName != null) {
                    viewModelItemNameGet = viewModelItemName.get();
                }
                // TextUtils.isEmpty is also true for null, so a missing view model or name hides
                // tvPaste.
                boolean itemNameEmpty = TextUtils.isEmpty(viewModelItemNameGet);

                if ((dirtyFlagsLocal & 0x3008L) != 0) {
                    if (itemNameEmpty) {
                        dirtyFlagsLocal |= 0x20000L;
                    } else {
                        dirtyFlagsLocal |= 0x10000L;
                    }
                }

                itemNameVisible = itemNameEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlagsLocal & 0x3010L) != 0) {
                ObservableInt viewModelState = viewModel != null ? viewModel.state : null;
                updateRegistration(4, viewModelState);
                int viewModelStateGet = 0;
                if (viewModelState != null) {
                    viewModelStateGet = viewModelState.get();
                }
                // State 0 shows sizePercent, hides container, uses the large label padding and start
                // text size, and gives 0dp icon padding. Any other value, negatives included, does
                // the reverse.
                boolean stateNotZero = viewModelStateGet != 0;
                boolean stateZero = viewModelStateGet == 0;

                if ((dirtyFlagsLocal & 0x3010L) != 0) {
                    if (stateNotZero) {
                        dirtyFlagsLocal |= 0x800000L;
                    } else {
                        dirtyFlagsLocal |= 0x400000L;
                    }
                }
                if ((dirtyFlagsLocal & 0x3010L) != 0) {
                    if (stateZero) {
                        dirtyFlagsLocal |= 0x80000L | 0x20000000L | 0x80000000L | 0x800000000L;
                    } else {
                        dirtyFlagsLocal |= 0x40000L | 0x10000000L | 0x40000000L | 0x400000000L;
                    }
                }

                // getDimension returns pixels for the current screen density. For example, state 3
                // gives 14dp top padding in pixels, the small label padding and the status text
                // size.
                iconPadding = stateNotZero
                        ? backIv.getResources().getDimension(R.dimen.pdf_compress_14dp)
                        : backIv.getResources().getDimension(R.dimen.pdf_compress_0dp);
                labelPadding = stateZero
                        ? backIv.getResources().getDimension(R.dimen.pdf_compress_padding_large)
                        : backIv.getResources().getDimension(R.dimen.pdf_compress_padding_small);
                labelTextSize = backIv.getResources().getDimension(stateZero
                        ? R.dimen.pdf_compress_start_text_size
                        : R.dimen.pdf_compress_status_text_size);
                percentVisible = stateZero ? View.VISIBLE : View.GONE;
                containerVisible = stateZero ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlagsLocal & 0x3020L) != 0) {
                ObservableBoolean viewModelCompressEnabled = viewModel != null ? viewModel.compressEnabled : null;
                updateRegistration(5, viewModelCompressEnabled);
                if (viewModelCompressEnabled != null) {
                    viewModelCompressEnabledGet = viewModelCompressEnabled.get();
                }

                if ((dirtyFlagsLocal & 0x3020L) != 0) {
                    if (viewModelCompressEnabledGet) {
                        dirtyFlagsLocal |= 0x200000L;
                    } else {
                        dirtyFlagsLocal |= 0x100000L;
                    }
                }

            }
            if ((dirtyFlagsLocal & 0x3040L) != 0) {
                ObservableBoolean viewModelLoading = viewModel != null ? viewModel.loading : null;
                updateRegistration(6, viewModelLoading);
                boolean viewModelLoadingGet = false;
                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                }

                if ((dirtyFlagsLocal & 0x3040L) != 0) {
                    if (viewModelLoadingGet) {
                        dirtyFlagsLocal |= 0x200000000L;
                    } else {
                        dirtyFlagsLocal |= 0x100000000L;
                    }
                }

                // loading true shows fileIcon. False, or a missing field, hides it with GONE, so
                // it takes no space in the layout.
                loadingVisible = viewModelLoadingGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlagsLocal & 0x3080L) != 0) {
                ObservableBoolean viewModelFeatureEnabled = viewModel != null ? viewModel.featureEnabled : null;
                updateRegistration(7, viewModelFeatureEnabled);
                if (viewModelFeatureEnabled != null) {
                    viewModelFeatureEnabledGet = viewModelFeatureEnabled.get();
                }
                // featureEnabled says the compress tool is a paid one (PdfToolManager's check, set in
                // state 0 only), so the premium icon shows only then; otherwise null is passed on.
                viewVipIconDrawable = viewModelFeatureEnabledGet
                        ? AppCompatResources.getDrawable(tvPaste.getContext(), R.drawable.ic_editor_vip)
                        : null;
            }
            if ((dirtyFlagsLocal & 0x3100L) != 0) {
                ObservableField<String> viewModelStatusText = viewModel != null ? viewModel.statusText : null;
                updateRegistration(8, viewModelStatusText);
                if (viewModelStatusText != null) {
                    viewModelStatusTextGet = viewModelStatusText.get();
                }
            }
            if ((dirtyFlagsLocal & 0x3200L) != 0) {
                ObservableInt viewModelProgress = viewModel != null ? viewModel.progress : null;
                updateRegistration(9, viewModelProgress);
                if (viewModelProgress != null) {
                    viewModelProgressGet = viewModelProgress.get();
                }
                // For example, progress 42 gives "42%", since the doubled percent sign is a
                // literal. A null field gives "0%".
                strPercentvalue = String.format("%d%%", viewModelProgressGet);
            }
            if ((dirtyFlagsLocal & 0x3400L) != 0) {
                ObservableField<Spanned> viewModelMessageText = viewModel != null ? viewModel.messageText : null;
                updateRegistration(10, viewModelMessageText);
                if (viewModelMessageText != null) {
                    viewModelMessageTextGet = viewModelMessageText.get();
                }
                // A null or empty message hides backIv entirely.
                boolean messageEmpty = TextUtils.isEmpty(viewModelMessageTextGet);

                if ((dirtyFlagsLocal & 0x3400L) != 0) {
                    if (messageEmpty) {
                        dirtyFlagsLocal |= 0x8000L;
                    } else {
                        dirtyFlagsLocal |= 0x4000L;
                    }
                }

                messageVisible = messageEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlagsLocal & 0x3800L) != 0) {
                ObservableField<String> viewModelLeftButtonText = viewModel != null ? viewModel.leftButtonText : null;
                updateRegistration(11, viewModelLeftButtonText);
                if (viewModelLeftButtonText != null) {
                    viewModelLeftButtonTextGet = viewModelLeftButtonText.get();
                }
                // A null or empty leftButtonText hides tvCancelUpload.
                boolean leftButtonTextEmpty = TextUtils.isEmpty(viewModelLeftButtonTextGet);

                if ((dirtyFlagsLocal & 0x3800L) != 0) {
                    if (leftButtonTextEmpty) {
                        dirtyFlagsLocal |= 0x2000000L;
                    } else {
                        dirtyFlagsLocal |= 0x1000000L;
                    }
                }

                leftButtonTextVisible = leftButtonTextEmpty ? View.GONE : View.VISIBLE;
            }
        }
        // backIv takes padding and text size from state (0x10) here, and text and visibility
        // from messageText (0x400) below. The two blocks run independently.
        if ((dirtyFlagsLocal & 0x3010L) != 0) {
            // Start and end take labelPadding, and top takes iconPadding, all as pixel floats from
            // the state block above.
            ViewBindingAdapter.setPaddingStart(this.backIv, labelPadding);
            ViewBindingAdapter.setPaddingTop(this.backIv, iconPadding);
            ViewBindingAdapter.setPaddingEnd(this.backIv, labelPadding);
            TextViewBindingAdapter.setTextSize(this.backIv, labelTextSize);
            this.container.setVisibility(containerVisible);
            this.sizePercent.setVisibility(percentVisible);
        }
        if ((dirtyFlagsLocal & 0x3400L) != 0) {
            TextViewBindingAdapter.setText(this.backIv, viewModelMessageTextGet);
            this.backIv.setVisibility(messageVisible);
        }
        // Listeners attach only after invalidateAll, never on setViewModel alone. onClick
        // reads the current view model at click time, so the listeners need no rebinding.
        if ((dirtyFlagsLocal & 0x2000L) != 0) {
            ViewStateUtils.setSafeClickListener(this.cloudAction, firstClickListener);
            ViewStateUtils.setSafeClickListener(this.tvCancelUpload, secondClickListener);
            ViewStateUtils.setSafeClickListener(this.tvPaste, thirdClickListener);
        }
        if ((dirtyFlagsLocal & 0x3040L) != 0) {
            this.fileIcon.setVisibility(loadingVisible);
        }
        if ((dirtyFlagsLocal & 0x3200L) != 0) {
            // The bar and the percentage label take the same snapshot value, so they always show
            // the same number.
            this.progress.setProgress(viewModelProgressGet);
            TextViewBindingAdapter.setText(this.uploadTxt, strPercentvalue);
        }
        if ((dirtyFlagsLocal & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.textView, viewModelTitleGet);
        }
        if ((dirtyFlagsLocal & 0x3800L) != 0) {
            TextViewBindingAdapter.setText(this.tvCancelUpload, viewModelLeftButtonTextGet);
            this.tvCancelUpload.setVisibility(leftButtonTextVisible);
        }
        // tvPaste takes its icon, enabled state, text, visibility and colour from five
        // separate inputs. Each has its own block, so one change leaves the others as they were.
        // It is enabled by compressEnabled (off from a tap until the view model takes taps again)
        // and shows the premium icon by featureEnabled.
        if ((dirtyFlagsLocal & 0x3080L) != 0) {
            // When featureEnabled is false or missing, the drawable is null and any end drawable
            // is removed.
            TextViewBindingAdapter.setDrawableEnd(this.tvPaste, viewVipIconDrawable);
        }
        if ((dirtyFlagsLocal & 0x3020L) != 0) {
            this.tvPaste.setEnabled(viewModelCompressEnabledGet);
        }
        if ((dirtyFlagsLocal & 0x3008L) != 0) {
            // Text and visibility come from one read, so an empty name hides the button instead of
            // showing it blank.
            TextViewBindingAdapter.setText(this.tvPaste, viewModelItemNameGet);
            this.tvPaste.setVisibility(itemNameVisible);
        }
        if ((dirtyFlagsLocal & 0x3004L) != 0) {
            this.tvPaste.setTextColor(viewTextcolor);
        }
        if ((dirtyFlagsLocal & 0x3002L) != 0) {
            TextViewBindingAdapter.setText(this.uploadSubTitle, viewModelSubtitleGet);
        }
        if ((dirtyFlagsLocal & 0x3100L) != 0) {
            TextViewBindingAdapter.setText(this.uploadTitle, viewModelStatusTextGet);
        }
    }

}
