/*
 * Binds a two-view layout so that a click on either its divider view or its content layout calls
 * the view model's onFinish. The constructor creates both click listeners once, as
 * ViewClickListener instances carrying ids 2 and 1, and each routes back into onClick here.
 * executeBindings attaches the listeners only when the full-rebind bit is set. The dirty bits are
 * read and written while synchronized on the binding itself.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.text.ViewClickListener;
import app.databinding3.ViewStateUtils;
import binding.BR;
import textguide.GuideViewModel;

public class ClickableLayoutBinding extends ViewPanelBinding implements ViewClickListener.ClickHandler{

    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable private static final SparseIntArray sViewsWithIds = null;

    private final View.OnClickListener mPrimaryClickListener;
    private final View.OnClickListener mSecondaryClickListener;
    /**
     * setViewModel sets bit 1 and invalidateAll sets bit 2. executeBindings acts only on bit 2, so
     * the listeners are attached on a full rebind and not on each view model change.
     */
    private long mDirtyFlags = -1L;

    public ClickableLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's two views into an array, and the private constructor
        // unpacks that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to handle here and every change
        // reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable GuideViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // Source id 1 comes from the listener on contentLayout and id 2 from the one on
        // dividerView. Both end in onFinish, which is skipped while no view model is set.
        switch(sourceId) {
            case 1: {
                boolean viewModelNotNull = this.viewModel != null;
                if (viewModelNotNull) {
                    this.viewModel.onFinish();
                }
                break;
            }
            case 2: {
                boolean viewModelNotNull = this.viewModel != null;
                if (viewModelNotNull) {
                    this.viewModel.onFinish();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        localDirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change made while binding runs
        // sets fresh bits and schedules another pass rather than being lost.
        synchronized (this) {
            localDirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((localDirtyFlags & 2) != 0) {
            ViewStateUtils.setSafeClickListener(this.dividerView, this.mPrimaryClickListener);
            ViewStateUtils.setSafeClickListener(contentLayout, this.mSecondaryClickListener);
        }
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Clearing first drops any earlier bits, leaving only the full-rebind bit.
            mDirtyFlags = 0L;
            mDirtyFlags |= 2;
        }
        requestRebind();
    }

    private ClickableLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1]
                , (RelativeLayout) bindings[0]
        );
        // Clears the tags that mapBindings used to find these views.
        this.dividerView.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        this.mPrimaryClickListener = new ViewClickListener(this, 2);
        this.mSecondaryClickListener = new ViewClickListener(this, 1);
        // Schedules the first binding pass, which attaches both listeners.
        invalidateAll();
    }
}
