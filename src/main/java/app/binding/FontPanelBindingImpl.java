/*
 * Keeps the font panel's views in step with two view models. A TextEditViewModel drives a toolbar
 * icon's visibility, the enabled state of three icons and six clicks; a FontViewModel drives a
 * header's visibility, two texts, one click and the included layout's presenter. Setters and
 * observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots the bits, rereads and re-registers the values those bits cover, and writes only the
 * affected views. The included binding pickerTheme shares this binding's lifecycle owner,
 * invalidation and pending check, and runs after this binding's own writes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.databinding3.ViewStateUtils;
import cn.norvavio.pdf.editor.R;
import editor.font.FontViewModel;
import binding.BR;
import app.text.ViewClickListener;
import adapters.TextBindingAdapter;
import app.editor.ui.TextEditViewModel;

/**
 * Binds the font panel to a TextEditViewModel (pickViewModel) and a FontViewModel (photoModel).
 * Each bit in mDirtyFlags marks one input as stale, as listed in the flag mapping at the end.
 * executeBindings only touches views whose bits are set. All seven click listeners route back
 * through onClick by source id.
 */
public class FontPanelBindingImpl extends PhotoPickBinding implements ViewClickListener.ClickHandler {

    /**
     * Seventeen binding slots; the static block records one included layout inside slot 9, whose
     * binding lands in slot 13.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(17);
    /**
     * Places views found by id rather than by binding tag into slots 14 to 16.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x400; every write
     * happens under the lock on this.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Header container whose visibility comes from the FontViewModel's progressVisibility value.
     */
    @NonNull
    private final RelativeLayout mboundView10;
    /**
     * Shows the FontViewModel's downloadMessage text.
     */
    @NonNull
    private final TextView mboundView11;
    /**
     * Shown or hidden from the TextEditViewModel's toolbarVisible flag.
     */
    @NonNull
    private final AppCompatImageView mboundView2;
    // listeners
    private final View.OnClickListener mCallback6;
    /**
     * Each callback forwards to onClick with its own source id; all are built once in the
     * constructor and attached during a full binding pass.
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback2;

    static {
        // Slot 9 is the include's parent view, slot 13 receives the included binding, and the
        // layout id tells mapBindings which layout's binding class to create there.
        sIncludes.setIncludes(9,
                new String[] { "pdf_font_layout" },
                new int[] { 13 },
                new int[] { R.layout.pdf_font_layout });

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_view, 14);
        sViewsWithIds.put(R.id.pdf_title_bar, 15);
        sViewsWithIds.put(R.id.top_layout, 16);
    }

    @SuppressWarnings("this-escape")
    public FontPanelBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    /**
     * Every onChange handler has this shape: only a BR._all notification marks its bit and returns
     * true, which lets the base class schedule a rebind; any other field id is ignored. For
     * example, a change to canUndo reaches onFieldChange as slot 4, sets 0x10 here, and the next
     * pass rereads only that value and updates arrowIcon.
     */
    private boolean onChangePickViewModelArrowEnabled(ObservableBoolean PickViewModelArrowEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePickViewModelEnabled(ObservableBoolean PickViewModelEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePickViewModelCloseEnabled(ObservableBoolean PickViewModelCloseEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePickViewModelShowIcon(ObservableBoolean PickViewModelShowIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhotoModelActionText(androidx.lifecycle.MutableLiveData<String> PhotoModelActionText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhotoModelTitle(androidx.lifecycle.MutableLiveData<String> PhotoModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhotoModelHeaderVisibility(ObservableInt PhotoModelHeaderVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePickerTheme(ColorPanelBindingBase PickerTheme, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration in executeBindings, so the numbers and casts here must match
        // those calls; an unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePhotoModelHeaderVisibility((ObservableInt) object, fieldId);
            case 1 :
                return onChangePickViewModelShowIcon((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangePickViewModelCloseEnabled((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePhotoModelTitle((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangePickViewModelArrowEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangePickerTheme((ColorPanelBindingBase) object, fieldId);
            case 6 :
                return onChangePhotoModelActionText((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 7 :
                return onChangePickViewModelEnabled((ObservableBoolean) object, fieldId);
            default :
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded to the included binding so its LiveData observers follow the same lifecycle as
        // this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        pickerTheme.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setPickViewModel(@Nullable TextEditViewModel PickViewModel) {
        // Stores the model, marks 0x100 under the lock, notifies property listeners and requests a
        // rebind. On the next pass 0x100 matches the 0x596 read mask, so all four
        // TextEditViewModel observables are reread and re-registered, while the FontViewModel
        // block is skipped because 0x649 lacks 0x100.
        this.mPickViewModel = PickViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.pickViewModel);
        super.requestRebind();
    }

    @Override
    public void setPhotoModel(@Nullable FontViewModel PhotoModel) {
        // Same sequence with 0x200, which falls inside the 0x649, 0x601, 0x608, 0x640 and 0x600
        // masks, so the header, both texts and the included layout's presenter are refreshed.
        this.mPhotoModel = PhotoModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.photoModel);
        super.requestRebind();
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Source ids match the callbacks built in the constructor: 1 on arrowIcon undoes, 2 on
        // closeIcon2 redoes, 3 on deleteIcon shows tips for the clicked view, 4 on footerText
        // commits and toggles, 5 on iconImage opens the font panel, 6 on thumbnailImage opens the
        // color panel, and 7 on titleText2 refreshes fonts. A click with no model set does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                TextEditViewModel pickViewModel = mPickViewModel;
                if (pickViewModel != null) {
                    pickViewModel.undo();
                }
                break;
            }
            case 2: {
                TextEditViewModel pickViewModel = mPickViewModel;
                if (pickViewModel != null) {
                    pickViewModel.redo();
                }
                break;
            }
            case 3: {
                TextEditViewModel pickViewModel = mPickViewModel;
                if (pickViewModel != null) {
                    pickViewModel.showTips(callbackArg_0);
                }
                break;
            }
            case 4: {
                TextEditViewModel pickViewModel = mPickViewModel;
                if (pickViewModel != null) {
                    pickViewModel.commitAndToggle();
                }
                break;
            }
            case 5: {
                TextEditViewModel pickViewModel = mPickViewModel;
                if (pickViewModel != null) {
                    pickViewModel.openFontPanel();
                }
                break;
            }
            case 6: {
                TextEditViewModel pickViewModel = mPickViewModel;
                if (pickViewModel != null) {
                    pickViewModel.openColorPanel();
                }
                break;
            }
            case 7: {
                FontViewModel photoModel = mPhotoModel;
                if (photoModel != null) {
                    photoModel.refreshFonts();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes the bits and clears them in one locked step, so a change arriving while this
            // pass runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into locals so the whole pass works with one pair of models even if a setter
        // runs meanwhile.
        TextEditViewModel pickViewModel = mPickViewModel;
        FontViewModel photoModel = mPhotoModel;
        // Starts at 0, which is View.VISIBLE, so a null FontViewModel or a null progressVisibility
        // leaves the header shown.
        int photoModelHeaderVisibilityGet = 0;
        int pickViewModelShowIconVisible0Gone8;
        boolean pickViewModelCloseEnabledGet;
        boolean pickViewModelArrowEnabledGet;
        boolean pickViewModelEnabledGet;

        // 0x596 combines the full-pass bit 0x400, the model bit 0x100 and the bits of the four
        // TextEditViewModel observables. If only 0x4 is set, this block runs but only the 0x504
        // read below executes; the other three values keep defaults that are never applied.
        if ((dirtyFlags & 0x596L) != 0) {
            long showIconDirtyFlags = dirtyFlags & 0x502L;
            if (showIconDirtyFlags != 0) {

                    // read pickViewModel.showIcon
                    ObservableBoolean pickViewModelShowIcon;
                    if (pickViewModel != null) {
                        pickViewModelShowIcon = pickViewModel.toolbarVisible;
                    } else {
                        pickViewModelShowIcon = null;
                    }
                    // Moves the slot-1 observer onto the current object, or drops it when the
                    // model is null, so later toggles of toolbarVisible come back through
                    // onFieldChange.
                    updateRegistration(1, pickViewModelShowIcon);
                    boolean pickViewModelShowIconGet;
                    if (pickViewModelShowIcon != null) {
                        pickViewModelShowIconGet = pickViewModelShowIcon.get();
                    } else {
                        pickViewModelShowIconGet = false;
                    }
                    if (showIconDirtyFlags != 0) {
                        // Records which branch was taken as 0x1000 or 0x800, in the local copy
                        // only; mDirtyFlags is not touched.
                        dirtyFlags |= pickViewModelShowIconGet ? 0x1000L : 0x800L;
                    }
                    // 8 is GONE, 0 is VISIBLE
                    if (!pickViewModelShowIconGet) {
                        pickViewModelShowIconVisible0Gone8 = 8;
                    } else {
                        pickViewModelShowIconVisible0Gone8 = 0;
                    }
            } else {
                // Placeholder only: with the 0x502 bits clear, the matching write to mboundView2
                // below is skipped too.
                pickViewModelShowIconVisible0Gone8 = 0;
            }
            // Reads canRedo, which enables closeIcon2; with no model the icon ends up disabled.
            if ((dirtyFlags & 0x504L) != 0) {

                    // read pickViewModel.closeEnabled
                    ObservableBoolean pickViewModelCloseEnabled;
                    if (pickViewModel != null) {
                        pickViewModelCloseEnabled = pickViewModel.canRedo;
                    } else {
                        pickViewModelCloseEnabled = null;
                    }
                    updateRegistration(2, pickViewModelCloseEnabled);
                    if (pickViewModelCloseEnabled != null) {
                        pickViewModelCloseEnabledGet = pickViewModelCloseEnabled.get();
                    } else {
                        pickViewModelCloseEnabledGet = false;
                    }
            } else {
                pickViewModelCloseEnabledGet = false;
            }
            // Reads canUndo, which enables arrowIcon.
            if ((dirtyFlags & 0x510L) != 0) {

                    // read pickViewModel.arrowEnabled
                    ObservableBoolean pickViewModelArrowEnabled;
                    if (pickViewModel != null) {
                        pickViewModelArrowEnabled = pickViewModel.canUndo;
                    } else {
                        pickViewModelArrowEnabled = null;
                    }
                    updateRegistration(4, pickViewModelArrowEnabled);
                    if (pickViewModelArrowEnabled != null) {
                        pickViewModelArrowEnabledGet = pickViewModelArrowEnabled.get();
                    } else {
                        pickViewModelArrowEnabledGet = false;
                    }
            } else {
                pickViewModelArrowEnabledGet = false;
            }
            // Reads isEditable, which enables checkIcon.
            if ((dirtyFlags & 0x580L) != 0) {

                    // read pickViewModel.enabled
                    ObservableBoolean pickViewModelEnabled;
                    if (pickViewModel != null) {
                        pickViewModelEnabled = pickViewModel.isEditable;
                    } else {
                        pickViewModelEnabled = null;
                    }
                    updateRegistration(7, pickViewModelEnabled);
                    if (pickViewModelEnabled != null) {
                        pickViewModelEnabledGet = pickViewModelEnabled.get();
                    } else {
                        pickViewModelEnabledGet = false;
                    }
            } else {
                pickViewModelEnabledGet = false;
            }
        } else {
            pickViewModelEnabledGet = false;
            pickViewModelShowIconVisible0Gone8 = 0;
            pickViewModelCloseEnabledGet = false;
            pickViewModelArrowEnabledGet = false;
        }
        String photoModelTitleGetValue;
        String photoModelActionTextGetValue;
        // 0x649 combines 0x400, the model bit 0x200 and the bits of progressVisibility,
        // downloadMessage and cancelText.
        if ((dirtyFlags & 0x649L) != 0) {
            if ((dirtyFlags & 0x601L) != 0) {

                    // read photoModel.headerVisibility
                    ObservableInt photoModelHeaderVisibility;
                    if (photoModel != null) {
                        photoModelHeaderVisibility = photoModel.progressVisibility;
                    } else {
                        photoModelHeaderVisibility = null;
                    }
                    updateRegistration(0, photoModelHeaderVisibility);
                    if (photoModelHeaderVisibility != null) {
                        photoModelHeaderVisibilityGet = photoModelHeaderVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    // read photoModel.title
                    LiveData<String> photoModelTitle;
                    if (photoModel != null) {
                        photoModelTitle = photoModel.downloadMessage;
                    } else {
                        photoModelTitle = null;
                    }
                    // LiveData is observed through the binding's lifecycle owner, so
                    // downloadMessage changes only arrive once setLifecycleOwner has been called.
                    updateLiveDataRegistration(3, photoModelTitle);
                    if (photoModelTitle != null) {
                        photoModelTitleGetValue = photoModelTitle.getValue();
                    } else {
                        photoModelTitleGetValue = null;
                    }
            } else {
                photoModelTitleGetValue = null;
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    // read photoModel.actionText
                    LiveData<String> photoModelActionText;
                    if (photoModel != null) {
                        photoModelActionText = photoModel.cancelText;
                    } else {
                        photoModelActionText = null;
                    }
                    updateLiveDataRegistration(6, photoModelActionText);
                    if (photoModelActionText != null) {
                        photoModelActionTextGetValue = photoModelActionText.getValue();
                    } else {
                        photoModelActionTextGetValue = null;
                    }
            } else {
                photoModelActionTextGetValue = null;
            }
        } else {
            photoModelTitleGetValue = null;
            photoModelActionTextGetValue = null;
        }
        // batch finished
        if ((dirtyFlags & 0x510L) != 0) {
            // Each write below repeats the mask of the read that produced its value, so a view is
            // touched only when that value was recomputed in this pass.
            this.arrowIcon.setEnabled(pickViewModelArrowEnabledGet);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Runs only when 0x400 is set, which only invalidateAll does, so listeners are
            // attached on a full pass and not on ordinary setter or observable updates.
            ViewStateUtils.setSafeClickListener(this.arrowIcon, mCallback1);
            ViewStateUtils.setSafeClickListener(this.closeIcon2, mCallback2);
            ViewStateUtils.setSafeClickListener(this.deleteIcon, mCallback3);
            ViewStateUtils.setSafeClickListener(this.iconImage, mCallback5);
            ViewStateUtils.setSafeClickListener(this.thumbnailImage, mCallback6);
            ViewStateUtils.setSafeClickListener(this.footerText, mCallback4);
            ViewStateUtils.setSafeClickListener(this.titleText2, mCallback7);
        }
        if ((dirtyFlags & 0x580L) != 0) {
            this.checkIcon.setEnabled(pickViewModelEnabledGet);
        }
        if ((dirtyFlags & 0x504L) != 0) {
            this.closeIcon2.setEnabled(pickViewModelCloseEnabledGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // The int is passed straight to setVisibility, so progressVisibility must hold
            // View.VISIBLE, INVISIBLE or GONE.
            this.mboundView10.setVisibility(photoModelHeaderVisibilityGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // A null text, from a null model or an unset LiveData, is handed to the adapter as is.
            TextBindingAdapter.setText(this.mboundView11, photoModelTitleGetValue);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            this.mboundView2.setVisibility(pickViewModelShowIconVisible0Gone8);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // Hands the FontViewModel, possibly null, to the included binding whenever the model
            // changes or on a full pass.
            this.pickerTheme.setPresenter(photoModel);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            TextBindingAdapter.setText(this.titleText2, photoModelActionTextGetValue);
        }
        // Runs the included binding's pending work after this binding's own writes, on every pass.
        executeBindingsOn(pickerTheme);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports work pending in the included binding, because that work runs during this
        // binding's pass.
        if (pickerTheme.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 alone forces a full pass because every read and write mask in
                // executeBindings contains it.
                mDirtyFlags = 0x400L;
        }
        // The included binding is invalidated as well, keeping both in step.
        pickerTheme.invalidateAll();
        requestRebind();
    }

    private FontPanelBindingImpl(DataBindingComponent bindingComponent,
                                 View root,
                                 @NonNull Object[] bindings) {
        // Eight observable slots, 0 to 7, match the registrations in executeBindings. View
        // arguments are positional, so each cast slot must line up with the matching parameter of
        // the base constructor.
        super(bindingComponent, root, 8
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[7]
                , (FrameLayout) bindings[9]
                , (ColorPanelBindingBase) bindings[13]
                , (LinearLayout) bindings[15]
                , (RelativeLayout) bindings[14]
                , (ImageView) bindings[8]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[16]
                , (TextView) bindings[12]
        );
        // mapBindings found these views by their binding tags; clearing the tags frees each view's
        // tag for app code.
        this.arrowIcon.setTag(null);
        this.checkIcon.setTag(null);
        this.closeIcon2.setTag(null);
        this.deleteIcon.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.iconImage.setTag(null);
        this.thumbnailContainer.setTag(null);
        // Registers pickerTheme as a child of this binding so it is rebound along with it.
        setContainedBinding(this.pickerTheme);
        this.thumbnailImage.setTag(null);
        this.footerText.setTag(null);
        this.titleText2.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback6 = new ViewClickListener(this, 6);
        mCallback4 = new ViewClickListener(this, 4);
        mCallback3 = new ViewClickListener(this, 3);
        mCallback1 = new ViewClickListener(this, 1);
        mCallback7 = new ViewClickListener(this, 7);
        mCallback5 = new ViewClickListener(this, 5);
        mCallback2 = new ViewClickListener(this, 2);
        // Must come last, once every field and listener is set, because it schedules the first
        // full pass.
        invalidateAll();
    }
    /* flag mapping
        flag 0 (0x1L): photoModel.headerVisibility
        flag 1 (0x2L): pickViewModel.showIcon
        flag 2 (0x4L): pickViewModel.closeEnabled
        flag 3 (0x8L): photoModel.title
        flag 4 (0x10L): pickViewModel.arrowEnabled
        flag 5 (0x20L): pickerTheme
        flag 6 (0x40L): photoModel.actionText
        flag 7 (0x80L): pickViewModel.enabled
        flag 8 (0x100L): pickViewModel
        flag 9 (0x200L): photoModel
        flag 10 (0x400L): first binding, sets the click listeners
        flag 11 (0x800L): pickViewModel.showIcon.get() is false
        flag 12 (0x1000L): pickViewModel.showIcon.get() is true
       flag mapping end*/
}
