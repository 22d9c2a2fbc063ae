/*
 * Connects an action panel layout to a LanroNixPreviewViewModel by giving three of its views click
 * listeners that forward taps to the popup callbacks of whichever model is set when the tap
 * happens. The constructor maps the views, clears their tags, builds the listeners and calls
 * invalidateAll. executeBindings then takes and clears dirtyFlags under the lock and installs the
 * listeners only when bit 1 is set. No observable fields are watched, so a new model is picked up
 * at click time rather than through a redraw.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listener.PositionClickListener;
import app.listener.PositionClickListener.ItemClickCallback;
import binding.BR;
import app.databinding3.ViewStateUtils;
import lanronix.viewmodel.LanroNixPreviewViewModel;

public class ActionPanelBinding extends SplitOptionBinding implements ItemClickCallback {

    private final LinearLayout rootLayout;
    private final View.OnClickListener clickCallback3;
    private final View.OnClickListener clickCallback1;
    private final View.OnClickListener clickCallback2;
    // bit 0: model, bit 1: click listeners
    private long dirtyFlags = -1;

    public ActionPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots are mapped; slot 5 is filled from the top_view id registered in sViewsWithIds,
        // and mapBindings fills the rest from the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActionPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[0]
                , (View) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.llLeft.setTag(null);
        // rootLayout comes from slot 1 and is held by this class rather than by the superclass.
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.llRight.setTag(null);
        this.tvLeft.setTag(null);
        this.tvRight.setTag(null);
        setRootTag(root);
        // Each listener carries the id that onItemClick switches on: executeBindings attaches 3 to
        // llLeft, 1 to tvLeft and 2 to tvRight.
        clickCallback3 = new PositionClickListener(this, 3);
        clickCallback1 = new PositionClickListener(this, 1);
        clickCallback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(LanroNixPreviewViewModel Model) {
        // Bit 0 is set here, but executeBindings acts only on bit 1, so the rebind this requests
        // updates no view; the new model takes effect because onItemClick reads this.model on
        // every tap.
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        switch (callbackId) {
            case 1: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onPopupShown();
                }
                break;
            }
            case 2: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onPopupHidden();
                }
                break;
            }
            case 3: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onPopupDismissed();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one synchronized step, so a flag set by another
        // thread during this pass is kept for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewStateUtils.setSafeClickListener(this.llLeft, this.clickCallback3);
            ViewStateUtils.setSafeClickListener(this.tvLeft, this.clickCallback1);
            ViewStateUtils.setSafeClickListener(this.tvRight, this.clickCallback2);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces the all-ones starting value with just the
            // listener bit, so the first executeBindings installs the three listeners.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.top_view, 5);
    }
}
