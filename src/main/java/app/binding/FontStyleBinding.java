/*
 * Binds a FontViewModel to a font panel: it shows the selected colour, enables or tints items from
 * observable flags, swaps which views are visible while a style is pending, and routes seven
 * clicks back to the view model. Each of five observables registers under a local id 0 to 4 and,
 * when it fires, sets one dirty bit from 0x1 to 0x10; setPresenter sets 0x20 and invalidateAll
 * sets 0x40. executeBindings reads and clears these bits under the lock and re-reads only the
 * inputs whose mask is hit, each mask being that input's own bit plus 0x60. Click listeners are
 * attached only on a full invalidation, each built with this handler and a source id that onClick
 * switches on.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.databinding3.ViewStateUtils;
import app.text.ViewClickListener;
import binding.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;
import editor.font.FontViewModel;

public class FontStyleBinding extends ColorPanelBindingBase implements ViewClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    // views
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView11;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    /**
     * Each callback carries its own source id, 1 to 7, which onClick uses to pick the view-model
     * action.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback1;

    static {
        // The divider and the font content frame are looked up by id into slots 9 and 10; slots 0
        // to 8 come from layout tags, which the constructor clears.
        sViewsWithIds.put(R.id.v_divide_line, 9);
        sViewsWithIds.put(R.id.fl_font_content, 10);
    }

    public FontStyleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FontStyleBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {

        // Five local field slots match the registration ids 0 to 4 used in executeBindings.
        super(bindingComponent,
                root,
                5,
                (CheckMarkView) bindings[7],
                (FrameLayout) bindings[10],
                (ImageView) bindings[4],
                (ImageView) bindings[2],
                (ImageView) bindings[6],
                (ImageView) bindings[5],
                (ImageView) bindings[3],
                (TextView) bindings[8],
                (View) bindings[9]);
        this.fontColorItem.setTag(null);
        this.fontNameItem.setTag(null);
        this.expandArrow.setTag(null);
        this.fontSizeItem.setTag(null);
        this.textStyleItem.setTag(null);
        this.actionItem.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView11.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView2.setTag(null);
        this.panelTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new ViewClickListener(this, 6);
        mCallback4 = new ViewClickListener(this, 4);
        mCallback2 = new ViewClickListener(this, 2);
        mCallback7 = new ViewClickListener(this, 7);
        mCallback5 = new ViewClickListener(this, 5);
        mCallback3 = new ViewClickListener(this, 3);
        mCallback1 = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the registrations in executeBindings: 0 canIncreaseSize, 1 canDecreaseSize, 2
        // loading, 3 colorSelected, 4 enabled.
        switch (localFieldId) {
            case 0:
                return onChangeBoldFlag((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeItalicFlag((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeUnderlineFlag((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeLiveValue((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4:
                return onChangeStrikeFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * As with the other four handlers, only a BR._all notification sets the bit and returns true;
     * a specific property id is ignored.
     */
    private boolean onChangeBoldFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItalicFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUnderlineFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Fires for the LiveData registered under id 3, setting bit 0x8 so the colour is re-read.
     */
    private boolean onChangeLiveValue(androidx.lifecycle.MutableLiveData<Integer> LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStrikeFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(FontViewModel Presenter) {
        // Bit 0x20 lies in every input mask from 0x60 to 0x70, so a new presenter re-reads all
        // five observables and the pending-style state, but does not reattach click listeners,
        // which need 0x40.
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under the lock: a change landing mid-pass sets new bits and schedules
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FontViewModel presenter = mPresenter;

        int presenterHasPendingStyleViewVISIBLEViewGONE = 0;
        int presenterHasPendingStyleViewGONEViewVISIBLE = 0;
        int presenterHasPendingStyleRotation = 0;
        boolean presenterCanIncreaseSizeGet = false;
        boolean presenterCanReduceSizeGet = false;
        boolean presenterLoadingGet = false;
        int presenterColorValue = 0;
        boolean presenterColorIsZero = false;
        int presenterStrikeFlagViewVISIBLEViewGONE = 0;

        // 0x7f covers every observable bit plus the presenter and full-pass bits; with none of
        // them set nothing is read and the locals keep their defaults.
        if ((dirtyFlags & 0x7fL) != 0) {

            // hasPendingStyle() is not observed, so its effects are recomputed only when the
            // presenter changes or everything is invalidated.
            if ((dirtyFlags & 0x60L) != 0) {
                boolean presenterHasPendingStyle = false;
                boolean presenterHasPendingStyleForRotation = false;
                if (presenter != null) {
                    // read presenter.hasPendingStyle()
                    presenterHasPendingStyle = presenter.hasPendingStyle();
                    presenterHasPendingStyleForRotation = presenter.hasPendingStyle();
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    if (presenterHasPendingStyle) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    if (presenterHasPendingStyleForRotation) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // read presenter.hasPendingStyle() ? View.GONE : View.VISIBLE
                presenterHasPendingStyleViewGONEViewVISIBLE = ((presenterHasPendingStyle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read presenter.hasPendingStyle() ? View.VISIBLE : View.GONE
                presenterHasPendingStyleViewVISIBLEViewGONE = ((presenterHasPendingStyle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read presenter.hasPendingStyle() ? 90 : 0
                presenterHasPendingStyleRotation = ((presenterHasPendingStyleForRotation) ? (90) : (0));
            }
            // Example: canIncreaseSize firing sets 0x1; 0x1 & 0x61 is nonzero but every other
            // input mask gives 0, so only this block runs and only textStyleItem's enabled state
            // changes below.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableBoolean presenterCanIncreaseSize = null;
                if (presenter != null) {
                    // read presenter.canIncreaseSize
                    presenterCanIncreaseSize = presenter.canIncreaseSize;
                }
                // Re-pointing the registration follows a presenter change onto its new observable;
                // a null presenter passes null here.
                updateRegistration(0, presenterCanIncreaseSize);

                if (presenterCanIncreaseSize != null) {
                    // read presenter.canIncreaseSize.get()
                    presenterCanIncreaseSizeGet = presenterCanIncreaseSize.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableBoolean presenterCanReduceSize = null;
                if (presenter != null) {
                    // read presenter.canReduceSize
                    presenterCanReduceSize = presenter.canDecreaseSize;
                }
                updateRegistration(1, presenterCanReduceSize);

                if (presenterCanReduceSize != null) {
                    // read presenter.canReduceSize.get()
                    presenterCanReduceSizeGet = presenterCanReduceSize.get();
                }
            }
            // The loading flag, registered under id 2, is read only for fontNameItem's tint.
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableBoolean presenterLoading = null;
                if (presenter != null) {
                    // read presenter.loading
                    presenterLoading = presenter.loading;
                }
                updateRegistration(2, presenterLoading);

                if (presenterLoading != null) {
                    // read presenter.loading.get()
                    presenterLoadingGet = presenterLoading.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData presenterColor = null;
                if (presenter != null) {
                    // read presenter.color
                    presenterColor = presenter.colorSelected;
                }
                updateLiveDataRegistration(3, presenterColor);

                // read presenter.color.getValue().intValue()
                presenterColorValue = ViewDataBinding.safeUnbox(presenterColor != null ? (Integer) presenterColor.getValue() : null);
                // read presenter.color.getValue().intValue() == 0
                presenterColorIsZero = (presenterColorValue) == (0);
                if ((dirtyFlags & 0x68L) != 0) {
                    if (presenterColorIsZero) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
            // The enabled flag drives mboundView2's visibility: true shows it, while false or a
            // missing flag hides it with GONE.
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableBoolean presenterStrikeFlag = null;
                if (presenter != null) {
                    // read presenter.strikeFlag
                    presenterStrikeFlag = presenter.enabled;
                }
                updateRegistration(4, presenterStrikeFlag);

                boolean presenterStrikeFlagGet = false;
                if (presenterStrikeFlag != null) {
                    // read presenter.strikeFlag.get()
                    presenterStrikeFlagGet = presenterStrikeFlag.get();
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    if (presenterStrikeFlagGet) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // read presenter.strikeFlag.get() ? View.VISIBLE : View.GONE
                presenterStrikeFlagViewVISIBLEViewGONE = ((presenterStrikeFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Example: a null colour unboxes to 0 and becomes -16777216, while any nonzero value
        // passes through unchanged; outside mask 0x68 the value is reset to 0 but not applied,
        // since setMainColor below has the same guard.
        if ((dirtyFlags & 0x68L) != 0) {
            // a color value of 0 falls back to opaque black
            if (presenterColorIsZero) {
                presenterColorValue = -16777216;
            }
        } else {
            presenterColorValue = 0;
        }
        // Listeners are attached only on a 0x40 pass: fontColorItem gets id 7, fontNameItem 4,
        // expandArrow 2, fontSizeItem 6, textStyleItem 5, actionItem 3 and the root layout 1.
        if ((dirtyFlags & 0x40L) != 0) {
            ViewStateUtils.setSafeClickListener(this.fontColorItem, this.mCallback7);
            ViewStateUtils.setSafeClickListener(this.fontNameItem, this.mCallback4);
            ViewStateUtils.setSafeClickListener(this.expandArrow, this.mCallback2);
            ViewStateUtils.setSafeClickListener(this.fontSizeItem, this.mCallback6);
            ViewStateUtils.setSafeClickListener(this.textStyleItem, this.mCallback5);
            ViewStateUtils.setSafeClickListener(this.actionItem, this.mCallback3);
            ViewStateUtils.setSafeClickListener(this.mboundView11, this.mCallback1);
        }
        // A pending style hides the check mark and image views 1, 3 and 4, shows panelTitle, and
        // turns expandArrow by 90 degrees. With no pending style it stays at 0 degrees.
        if ((dirtyFlags & 0x60L) != 0) {
            this.fontColorItem.setVisibility(presenterHasPendingStyleViewGONEViewVISIBLE);
            this.fontNameItem.setVisibility(presenterHasPendingStyleViewGONEViewVISIBLE);
            this.fontSizeItem.setVisibility(presenterHasPendingStyleViewGONEViewVISIBLE);
            this.textStyleItem.setVisibility(presenterHasPendingStyleViewGONEViewVISIBLE);
            this.panelTitle.setVisibility(presenterHasPendingStyleViewVISIBLEViewGONE);
            // setRotation exists only from API level 11, hence the build check.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.expandArrow.setRotation(presenterHasPendingStyleRotation);
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.fontColorItem.setMainColor(presenterColorValue);
        }
        // The loading flag and two colours resolved from resources go to setSelectedTint; the
        // colours are looked up again on every pass through this block.
        if ((dirtyFlags & 0x64L) != 0) {
            ViewStateUtils.setSelectedTint(this.fontNameItem, presenterLoadingGet,
                    ViewDataBinding.getColorFromResource(this.fontNameItem, R.color.public_theme_blue_select),
                    ViewDataBinding.getColorFromResource(this.fontNameItem, R.color.public_theme_light_grey));
        }
        // fontSizeItem follows canDecreaseSize and textStyleItem follows canIncreaseSize, each
        // updated only when its own bit, the presenter bit or the full-pass bit is set.
        if ((dirtyFlags & 0x62L) != 0) {
            ViewStateUtils.setEnabledWithAlpha(this.fontSizeItem, presenterCanReduceSizeGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            ViewStateUtils.setEnabledWithAlpha(this.textStyleItem, presenterCanIncreaseSizeGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.mboundView2.setVisibility(presenterStrikeFlagViewVISIBLEViewGONE);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        FontViewModel presenter = mPresenter;
        // Given the attachments in executeBindings: 7 fontColorItem calls onStyleRequested, 4
        // fontNameItem cancelDownload, 2 expandArrow decreaseFontSize, 6 fontSizeItem
        // hideDownloading, 5 textStyleItem showDownloading, 3 actionItem increaseFontSize, 1 root
        // layout onEmptyClick.
        switch (sourceId) {
            case 6: {
                if (presenter != null) {
                    presenter.hideDownloading();
                }
                break;
            }
            case 4: {
                if (presenter != null) {
                    presenter.cancelDownload();
                }
                break;
            }
            case 2: {
                if (presenter != null) {
                    presenter.decreaseFontSize();
                }
                break;
            }
            case 7: {
                if (presenter != null) {
                    presenter.onStyleRequested();
                }
                break;
            }
            case 5: {
                if (presenter != null) {
                    presenter.showDownloading();
                }
                break;
            }
            case 3: {
                if (presenter != null) {
                    presenter.increaseFontSize();
                }
                break;
            }
            case 1: {
                if (presenter != null) {
                    presenter.onEmptyClick(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is inside every mask checked in executeBindings, so the next pass re-reads all
            // inputs and also reattaches the click listeners.
            this.mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including after invalidateAll until the pass that clears it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
