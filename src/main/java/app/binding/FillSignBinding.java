/*
 * Binds a FillViewModel to a fill and sign tool panel: fillEnabled shows or hides iconImage, six
 * selection flags tint six icons, signTicked picks each icon's unselected colour, and eight views
 * get click listeners that forward to view model handlers. Changes arrive through onFieldChange or
 * setViewModel, which OR a bit into mDirtyFlags under the instance lock and lead to a rebind.
 * executeBindings then takes and clears those bits and recomputes only the expressions whose mask
 * they hit. Bits 0x1 through 0x80 belong to the eight observed fields in local-field order, 0x100
 * to the view model and 0x200 to a full invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import app.databinding3.ViewStateUtils;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.fill.FillViewModel;
import binding.BR;

/**
 * Concrete binding for the panel layout: the parent holds the view fields and mViewModel, and this
 * subclass adds the dirty-bit bookkeeping and the click listener wrappers.
 */
public class FillSignBinding extends FillShellBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each value is the view's slot in the bindings array, placed after the sixteen tagged
        // views in slots 0 to 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_bg, 16);
        sViewsWithIds.put(R.id.date_sign, 17);
        sViewsWithIds.put(R.id.sign_icon, 18);
    }

    /**
     * One reusable wrapper per clickable view, created on the first bind with a non-null view
     * model and afterwards only rebound, not reallocated.
     */
    private FillSignBinding.SelectPhotoContentLayoutClickListener mSelectPhotoContentLayoutClickListener;
    private FillSignBinding.TakePhotoLayoutClickListener mTakePhotoLayoutClickListener;
    private FillSignBinding.PhoneContainerClickListener mPhoneContainerClickListener;
    private FillSignBinding.TakePhotoContentLayoutClickListener mTakePhotoContentLayoutClickListener;
    private FillSignBinding.SelectPhotoContainerClickListener mSelectPhotoContainerClickListener;
    private FillSignBinding.SelectPhotoLayoutClickListener mSelectPhotoLayoutClickListener;
    private FillSignBinding.PhoneLayoutContentClickListener mPhoneLayoutContentClickListener;
    private FillSignBinding.PhoneItemLayoutClickListener mPhoneItemLayoutClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first
     * executeBindings; the constructor's invalidateAll then narrows it to 0x200.
     */
    private long mDirtyFlags = -1L;

    public FillSignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array that mapBindings fills, covering slots 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private FillSignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed up is the number of observed local fields, matching cases 0 to 7 of
        // onFieldChange and the ids given to updateRegistration.
        super(bindingComponent, root, 8
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.ImageView) bindings[18]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[1]
        );
        // Clears the tags mapBindings used to find views now that each view sits in its field;
        // setRootTag then ties the root to this binding.
        this.phoneLayout.setTag(null);
        this.iconView.setTag(null);
        this.phoneIconView.setTag(null);
        this.takePhotoLayout.setTag(null);
        this.takePhotoContentLayout.setTag(null);
        this.selectPhotoLayout.setTag(null);
        this.takePhotoIconView.setTag(null);
        this.selectPhotoContentLayout.setTag(null);
        this.phoneLayoutContent.setTag(null);
        this.phoneContainer.setTag(null);
        this.iconImage.setTag(null);
        this.takePhotoIcon.setTag(null);
        this.selectPhotoIcon.setTag(null);
        this.selectPhotoContainer.setTag(null);
        this.phoneImage.setTag(null);
        this.phoneItemLayout.setTag(null);
        setRootTag(root);
        // Sets 0x200, which every mask in executeBindings contains, so the first pass computes and
        // applies every value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters write under, so a bit set on another thread is
        // seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of ORing loses nothing: 0x200 alone already selects every
            // expression, so any other pending bit would add no work.
            mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings through the base class rather than running it now.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index the field was registered with in executeBindings; returning
        // true makes the base class schedule a rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelFillEnabled((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelTickSelected((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelCircleSelected((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelCrossSelected((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeViewModelTypeWriteSelected((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewModelSquareSelected((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeViewModelSignTicked((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeViewModelLineSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * ObservableBoolean reports a change with BR._all, so only that id marks bit 0x1; any other id
     * returns false and leaves the flags untouched.
     */
    private boolean onChangeViewModelFillEnabled(ObservableBoolean fillEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 falls in masks 0x342 and 0x3fe, so a tick change re-reads tickSelected and
     * signTicked and re-tints selectPhotoIcon alone.
     */
    private boolean onChangeViewModelTickSelected(ObservableBoolean tickSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 falls in masks 0x344 and 0x3fe, so only iconView is re-tinted.
     */
    private boolean onChangeViewModelCircleSelected(ObservableBoolean circleSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 falls in masks 0x348 and 0x3fe, so only phoneIconView is re-tinted.
     */
    private boolean onChangeViewModelCrossSelected(ObservableBoolean crossSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 falls in masks 0x350 and 0x3fe, so only phoneImage is re-tinted.
     */
    private boolean onChangeViewModelTypeWriteSelected(ObservableBoolean typeWriteSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 falls in masks 0x360 and 0x3fe, so only takePhotoIcon is re-tinted.
     */
    private boolean onChangeViewModelSquareSelected(ObservableBoolean squareSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 sits in every mask except 0x301 and 0x300, so a signTicked change re-tints all six
     * icons but leaves iconImage visibility and the click listeners alone.
     */
    private boolean onChangeViewModelSignTicked(ObservableBoolean signTicked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 falls in masks 0x3c0 and 0x3fe, so only takePhotoIconView is re-tinted.
     */
    private boolean onChangeViewModelLineSelected(ObservableBoolean lineSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FillViewModel ViewModel) {
        // 0x100 is in every mask, so a new view model, or null, re-registers all eight
        // observables, rebinds the listeners and refreshes every view on the next pass.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that its viewModel property changed, separately from the
        // view rebind requested next.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a change made while this pass
            // runs sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FillViewModel viewModel = mViewModel;
        // Locals keep these defaults unless their block runs; each one is applied below only under
        // the same mask it is computed under, so a default never reaches a view, and the compute
        // and apply masks must stay paired when either is changed.
        boolean tickSelected = false;
        boolean circleSelected = false;
        boolean crossSelected = false;
        boolean typeWriteSelected = false;
        boolean squareSelected = false;
        boolean lineSelected = false;
        int iconImageVisibility = 0;
        int iconViewColor = 0;
        int phoneIconViewColor = 0;
        int takePhotoIconViewColor = 0;
        int takePhotoIconColor = 0;
        int selectPhotoIconColor = 0;
        int phoneImageColor = 0;
        SelectPhotoContentLayoutClickListener selectPhotoContentLayoutClick = null;
        TakePhotoLayoutClickListener takePhotoLayoutClick = null;
        PhoneContainerClickListener phoneContainerClick = null;
        TakePhotoContentLayoutClickListener takePhotoContentLayoutClick = null;
        SelectPhotoContainerClickListener selectPhotoContainerClick = null;
        SelectPhotoLayoutClickListener selectPhotoLayoutClick = null;
        PhoneLayoutContentClickListener phoneLayoutContentClick = null;
        PhoneItemLayoutClickListener phoneItemLayoutClick = null;
        // Bits above 0x3ff record which branch each expression took.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // 0x301 is fillEnabled's own bit plus the view model and full-invalidation bits.
            long fillEnabledDirty = dirtyFlags & 0x301L;
            if (fillEnabledDirty != 0) {
                ObservableBoolean fillEnabledField = viewModel != null ? viewModel.fillEnabled : null;
                // Moves the listener for local field 0 onto the current ObservableBoolean, or
                // drops it when there is none, so later changes arrive as onFieldChange case 0.
                updateRegistration(0, fillEnabledField);
                // A null view model or null field counts as false, which gives iconImage GONE.
                boolean fillEnabled = fillEnabledField != null ? fillEnabledField.get() : false;
                if (fillEnabledDirty != 0) {
                    dirtyFlags |= fillEnabled ? 0x20000L : 0x10000L;
                }
                iconImageVisibility = fillEnabled ? View.VISIBLE : View.GONE;
            }
            // Listeners are bound only when a view model exists; with null, all eight click locals
            // stay null and the views receive null listeners.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                // Reuses the instance from an earlier pass and only swaps the view model it
                // forwards to.
                mSelectPhotoContentLayoutClickListener = (mSelectPhotoContentLayoutClickListener == null) ? new FillSignBinding.SelectPhotoContentLayoutClickListener() : mSelectPhotoContentLayoutClickListener;
                selectPhotoContentLayoutClick = mSelectPhotoContentLayoutClickListener.bind(viewModel);

                mTakePhotoLayoutClickListener = (mTakePhotoLayoutClickListener == null) ? new FillSignBinding.TakePhotoLayoutClickListener() : mTakePhotoLayoutClickListener;
                takePhotoLayoutClick = mTakePhotoLayoutClickListener.bind(viewModel);

                mPhoneContainerClickListener = (mPhoneContainerClickListener == null) ? new FillSignBinding.PhoneContainerClickListener() : mPhoneContainerClickListener;
                phoneContainerClick = mPhoneContainerClickListener.bind(viewModel);

                mTakePhotoContentLayoutClickListener = (mTakePhotoContentLayoutClickListener == null) ? new FillSignBinding.TakePhotoContentLayoutClickListener() : mTakePhotoContentLayoutClickListener;
                takePhotoContentLayoutClick = mTakePhotoContentLayoutClickListener.bind(viewModel);

                mSelectPhotoContainerClickListener = (mSelectPhotoContainerClickListener == null) ? new FillSignBinding.SelectPhotoContainerClickListener() : mSelectPhotoContainerClickListener;
                selectPhotoContainerClick = mSelectPhotoContainerClickListener.bind(viewModel);

                mSelectPhotoLayoutClickListener = (mSelectPhotoLayoutClickListener == null) ? new FillSignBinding.SelectPhotoLayoutClickListener() : mSelectPhotoLayoutClickListener;
                selectPhotoLayoutClick = mSelectPhotoLayoutClickListener.bind(viewModel);

                mPhoneLayoutContentClickListener = (mPhoneLayoutContentClickListener == null) ? new FillSignBinding.PhoneLayoutContentClickListener() : mPhoneLayoutContentClickListener;
                phoneLayoutContentClick = mPhoneLayoutContentClickListener.bind(viewModel);

                mPhoneItemLayoutClickListener = (mPhoneItemLayoutClickListener == null) ? new FillSignBinding.PhoneItemLayoutClickListener() : mPhoneItemLayoutClickListener;
                phoneItemLayoutClick = mPhoneItemLayoutClickListener.bind(viewModel);
            }
            if ((dirtyFlags & 0x342L) != 0) {
                // Read only when tickSelected, signTicked, the view model or a full invalidation
                // is dirty, since tickSelected feeds only selectPhotoIcon's tint.
                ObservableBoolean tickSelectedField = viewModel != null ? viewModel.tickSelected : null;
                updateRegistration(1, tickSelectedField);
                tickSelected = tickSelectedField != null ? tickSelectedField.get() : false;
            }
            if ((dirtyFlags & 0x344L) != 0) {
                ObservableBoolean circleSelectedField = viewModel != null ? viewModel.circleSelected : null;
                updateRegistration(2, circleSelectedField);
                circleSelected = circleSelectedField != null ? circleSelectedField.get() : false;
            }
            // Kept in a local because the signTicked block below reuses it to decide which branch
            // bit to record.
            long crossSelectedDirty = dirtyFlags & 0x348L;
            if (crossSelectedDirty != 0) {
                ObservableBoolean crossSelectedField = viewModel != null ? viewModel.crossSelected : null;
                updateRegistration(3, crossSelectedField);
                crossSelected = crossSelectedField != null ? crossSelectedField.get() : false;
            }
            if ((dirtyFlags & 0x350L) != 0) {
                ObservableBoolean typeWriteSelectedField = viewModel != null ? viewModel.typeWriteSelected : null;
                updateRegistration(4, typeWriteSelectedField);
                typeWriteSelected = typeWriteSelectedField != null ? typeWriteSelectedField.get() : false;
            }
            if ((dirtyFlags & 0x360L) != 0) {
                ObservableBoolean squareSelectedField = viewModel != null ? viewModel.squareSelected : null;
                updateRegistration(5, squareSelectedField);
                squareSelected = squareSelectedField != null ? squareSelectedField.get() : false;
            }
            // 0x3fe covers every source bit except fillEnabled's 0x1, because each of the six
            // colour expressions reads signTicked; this block must run before the tint calls
            // further down.
            if ((dirtyFlags & 0x3feL) != 0) {
                ObservableBoolean signTickedField = viewModel != null ? viewModel.signTicked : null;
                updateRegistration(6, signTickedField);
                // Missing view model or field reads as false, which selects black as the
                // unselected colour.
                boolean signTicked = signTickedField != null ? signTickedField.get() : false;
                if (crossSelectedDirty != 0) {
                    dirtyFlags |= signTicked ? 0x800L : 0x400L;
                }
                if ((dirtyFlags & 0x344L) != 0) {
                    dirtyFlags |= signTicked ? 0x2000L : 0x1000L;
                }
                if ((dirtyFlags & 0x3c0L) != 0) {
                    dirtyFlags |= signTicked ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x342L) != 0) {
                    dirtyFlags |= signTicked ? 0x80000L : 0x40000L;
                }
                if ((dirtyFlags & 0x360L) != 0) {
                    dirtyFlags |= signTicked ? 0x200000L : 0x100000L;
                }
                if ((dirtyFlags & 0x350L) != 0) {
                    dirtyFlags |= signTicked ? 0x800000L : 0x400000L;
                }
                if ((dirtyFlags & 0x348L) != 0) {
                    // For example, signTicked true yields reader_icon_night_color for
                    // phoneIconView's unselected colour and false yields black, each resolved
                    // through that view's context.
                    phoneIconViewColor = getColorFromResource(this.phoneIconView, signTicked ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x344L) != 0) {
                    iconViewColor = getColorFromResource(this.iconView, signTicked ? R.color.reader_icon_night_color : R.color.black);
                }
                // The same choice is made for each remaining icon under that icon's own mask, so
                // only the colours that will be applied in this pass are resolved.
                if ((dirtyFlags & 0x3c0L) != 0) {
                    takePhotoIconViewColor = getColorFromResource(this.takePhotoIconView, signTicked ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x342L) != 0) {
                    selectPhotoIconColor = getColorFromResource(this.selectPhotoIcon, signTicked ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x360L) != 0) {
                    takePhotoIconColor = getColorFromResource(this.takePhotoIcon, signTicked ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x350L) != 0) {
                    phoneImageColor = getColorFromResource(this.phoneImage, signTicked ? R.color.reader_icon_night_color : R.color.black);
                }
            }
            // Read after the signTicked block, but its value is only needed by the tint calls
            // below, so the order within this block does not matter.
            if ((dirtyFlags & 0x3c0L) != 0) {
                ObservableBoolean lineSelectedField = viewModel != null ? viewModel.lineSelected : null;
                updateRegistration(7, lineSelectedField);
                lineSelected = lineSelectedField != null ? lineSelectedField.get() : false;
            }
        }
        if ((dirtyFlags & 0x344L) != 0) {
            // Passes the selection flag, the accent colour and the signTicked-based colour; with a
            // null view model both flags are false and the colour passed is black.
            ViewStateUtils.setSelectedTint(this.iconView, circleSelected, getColorFromResource(this.iconView, R.color.colorAccent), iconViewColor);
        }
        if ((dirtyFlags & 0x348L) != 0) {
            ViewStateUtils.setSelectedTint(this.phoneIconView, crossSelected, getColorFromResource(this.phoneIconView, R.color.colorAccent), phoneIconViewColor);
        }
        // Runs only when the view model changed or everything was invalidated, and replaces all
        // eight listeners together.
        if ((dirtyFlags & 0x300L) != 0) {
            ViewStateUtils.setSafeClickListener(this.takePhotoLayout, takePhotoLayoutClick);
            ViewStateUtils.setSafeClickListener(this.takePhotoContentLayout, takePhotoContentLayoutClick);
            ViewStateUtils.setSafeClickListener(this.selectPhotoLayout, selectPhotoLayoutClick);
            ViewStateUtils.setSafeClickListener(this.selectPhotoContentLayout, selectPhotoContentLayoutClick);
            ViewStateUtils.setSafeClickListener(this.phoneLayoutContent, phoneLayoutContentClick);
            ViewStateUtils.setSafeClickListener(this.phoneContainer, phoneContainerClick);
            ViewStateUtils.setSafeClickListener(this.selectPhotoContainer, selectPhotoContainerClick);
            ViewStateUtils.setSafeClickListener(this.phoneItemLayout, phoneItemLayoutClick);
        }
        if ((dirtyFlags & 0x3c0L) != 0) {
            // takePhotoIconView follows lineSelected, with its unselected colour chosen from
            // signTicked.
            ViewStateUtils.setSelectedTint(this.takePhotoIconView, lineSelected, getColorFromResource(this.takePhotoIconView, R.color.colorAccent), takePhotoIconViewColor);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // Written only under 0x301, the same mask that computed iconImageVisibility.
            this.iconImage.setVisibility(iconImageVisibility);
        }
        if ((dirtyFlags & 0x360L) != 0) {
            // takePhotoIcon follows squareSelected.
            ViewStateUtils.setSelectedTint(this.takePhotoIcon, squareSelected, getColorFromResource(this.takePhotoIcon, R.color.colorAccent), takePhotoIconColor);
        }
        if ((dirtyFlags & 0x342L) != 0) {
            // selectPhotoIcon follows tickSelected.
            ViewStateUtils.setSelectedTint(this.selectPhotoIcon, tickSelected, getColorFromResource(this.selectPhotoIcon, R.color.colorAccent), selectPhotoIconColor);
        }
        if ((dirtyFlags & 0x350L) != 0) {
            // phoneImage follows typeWriteSelected, the last of the six tinted icons.
            ViewStateUtils.setSelectedTint(this.phoneImage, typeWriteSelected, getColorFromResource(this.phoneImage, R.color.colorAccent), phoneImageColor);
        }
    }

    /**
     * Forwards clicks on phoneItemLayout to the view model's onTextClick.
     */
    public static class PhoneItemLayoutClickListener implements View.OnClickListener {
        private FillViewModel value;

        /**
         * Stores the view model and returns this wrapper, or null when the view model is null, so
         * the caller can install no listener at all.
         */
        public PhoneItemLayoutClickListener bind(FillViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onTextClick(view);
        }
    }

    /**
     * Forwards clicks on phoneLayoutContent to the view model's onSquareClick.
     */
    public static class PhoneLayoutContentClickListener implements View.OnClickListener {
        private FillViewModel value;

        /**
         * Returns null for a null view model, otherwise this wrapper now pointing at it.
         */
        public PhoneLayoutContentClickListener bind(FillViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onSquareClick(view);
        }
    }

    /**
     * Forwards clicks on selectPhotoLayout to the view model's onCrossClick.
     */
    public static class SelectPhotoLayoutClickListener implements View.OnClickListener {
        private FillViewModel value;

        /**
         * Same rebinding contract as the other wrappers: the stored view model is replaced on
         * every call.
         */
        public SelectPhotoLayoutClickListener bind(FillViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onCrossClick(view);
        }
    }

    /**
     * Forwards clicks on selectPhotoContainer to the view model's onTickClick.
     */
    public static class SelectPhotoContainerClickListener implements View.OnClickListener {
        private FillViewModel value;

        public SelectPhotoContainerClickListener bind(FillViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onTickClick(view);
        }
    }

    /**
     * Forwards clicks on takePhotoContentLayout to the view model's onCircleClick.
     */
    public static class TakePhotoContentLayoutClickListener implements View.OnClickListener {
        private FillViewModel value;

        public TakePhotoContentLayoutClickListener bind(FillViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onCircleClick(view);
        }
    }

    /**
     * Forwards clicks on phoneContainer to the view model's onSignClick.
     */
    public static class PhoneContainerClickListener implements View.OnClickListener {
        private FillViewModel value;

        public PhoneContainerClickListener bind(FillViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onSignClick(view);
        }
    }

    /**
     * Forwards clicks on takePhotoLayout to the view model's onWriteDateClick.
     */
    public static class TakePhotoLayoutClickListener implements View.OnClickListener {
        private FillViewModel value;

        public FillSignBinding.TakePhotoLayoutClickListener bind(FillViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onWriteDateClick(view);
        }
    }

    /**
     * Forwards clicks on selectPhotoContentLayout to the view model's onLineClick.
     */
    public static class SelectPhotoContentLayoutClickListener implements View.OnClickListener {
        private FillViewModel value;

        public SelectPhotoContentLayoutClickListener bind(FillViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Reads the view model stored by the most recent bind, so after a view model swap clicks
         * go to the new one without replacing the listener object.
         */
        @Override
        public void onClick(View view) {
            value.onLineClick(view);
        }
    }
}
