/*
 * Binds a ThumbnailItem to a checkbox row: the item's selected ObservableBoolean picks the
 * checkbox drawable and the title colour, and isSelectable() shows or hides the checkbox image.
 * Three dirty bits record what changed: 0x1 when the observed selected flag fires, 0x2 when
 * setPresenter runs, and 0x4 from invalidateAll. onFieldChange and setPresenter set bits and ask
 * for a rebind. executeBindings later takes and clears the bits under the lock and touches only
 * the views whose inputs changed.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;
import adapters.DrawableBinder;
import androidx.appcompat.content.res.AppCompatResources;
import app.thumbnail4.ThumbnailItem;

public class CheckboxItemBinding extends ImageTitleBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        // Only iv_image is found by id, into slot 3; slots 0 to 2 come from the layout's binding
        // tags, which the constructor then clears.
        sViewsWithIds.put(R.id.iv_image, 3);
    }

    public CheckboxItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CheckboxItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {

        // One local field slot is reserved, matching the single observable registered in
        // executeBindings under id 0.
        super(bindingComponent,
                root,
                1,
                (KImageView) bindings[3],
                (KImageView) bindings[2],
                (RelativeLayout) bindings[0],
                (TextView) bindings[1]);
        this.imageView2.setTag(null);
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only a BR._all notification marks bit 0x1; a change reported under any other property id
     * returns false and triggers no rebind.
     */
    private boolean onChangeEnabledFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(ThumbnailItem Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemPresenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a change that arrives while
        // views are being updated sets fresh bits and gets its own pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ThumbnailItem presenter = this.presenter;

        ObservableBoolean enabledFlag = null;
        Drawable checkboxDrawable = null;
        int titleTextColor = 0;
        int presenterEnabledViewVISIBLEViewGONE = 0;
        if ((dirtyFlags & 0x7L) != 0) {

            // Visibility depends only on the presenter itself, so this runs for bit 0x2 or 0x4 but
            // not when just the selected flag fires.
            if ((dirtyFlags & 0x6L) != 0) {
                boolean presenterEnabled = false;
                if (presenter != null) {
                    // read presenter.isEnabled()
                    presenterEnabled = presenter.isSelectable();
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (presenterEnabled) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }

                // read presenter.isEnabled() ? View.VISIBLE : View.GONE
                presenterEnabledViewVISIBLEViewGONE = ((presenterEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (presenter != null) {
                // read presenter.enabledFlag
                enabledFlag = presenter.selected;
            }
            // Moves the listener onto the current presenter's selected flag, so later toggles
            // reach onFieldChange with id 0.
            updateRegistration(0, enabledFlag);

            boolean presenterEnabledFlagGet = false;
            if (enabledFlag != null) {
                // read presenter.enabledFlag.get()
                presenterEnabledFlagGet = enabledFlag.get();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (presenterEnabledFlagGet) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }

            // With no presenter or no flag the value stays false, giving text_color and the
            // unselected checkbox; true gives the red colour and the selected drawable.
            titleTextColor = ViewDataBinding.getColorFromResource(titleText,
                    presenterEnabledFlagGet ? R.color.annotation_item_layout_color_red : R.color.text_color);
            checkboxDrawable = AppCompatResources.getDrawable(imageView2.getContext(),
                    presenterEnabledFlagGet ? R.drawable.public_checkbox_select : R.drawable.pdf_checkbox_unselect);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            DrawableBinder.setImageDrawable(imageView2, checkboxDrawable);
            this.titleText.setTextColor(titleTextColor);
        }
        // Example: toggling selected alone sets 0x1, so the drawable and colour update above while
        // visibility keeps its last value.
        if ((dirtyFlags & 0x6L) != 0) {
            imageView2.setVisibility(presenterEnabledViewVISIBLEViewGONE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 falls inside both the 0x7 and 0x6 masks, so the next pass refreshes every
            // bound view.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
