/*
 * Binds a progress row whose bar follows an observable progress value in a ProgressViewModel.
 * setViewModel and invalidateAll set dirty bits and ask for a rebind. executeBindings then reads
 * the model's progress field, registers it as local field 0 and writes its value to the bar. Later
 * changes to that observable reach onFieldChange, which sets bit 1 and lets the library schedule
 * the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import cn.norvavio.pdf.document.R;
import app.ui.progress.ProgressViewModel;

public class ProgressItemBinding extends ProgressItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 2 to 4. Slot 1, the progress bar, is not in this map, and slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeProgressModel((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 marks a full rebind, 2 a new model (setViewModel) and 1 a progress change.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tv_progress, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }

    public ProgressItemBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private ProgressItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // localFieldCount 1 reserves the slot that the progress observable is registered in.
        super(dataBindingComponent, view, 1, (TextView) objects[2], (ProgressBar) objects[1], (TextView) objects[3], (TextView) objects[4]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        // Both tags are cleared once mapBindings has resolved the slots.
        this.progressBar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int progress;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ProgressViewModel progressViewModel = this.viewModel;
        // Any of the three bits triggers a read. For example, setViewModel on a model whose
        // progress is 40 sets bit 2, so the bar is set to 40. A null model or a null field gives
        // the bar 0.
        if ((dirtyFlags & 7) != 0) {
            ObservableInt observableInt = progressViewModel != null ? progressViewModel.progress : null;
            // Registering again on each pass moves the listener to the current model's field, so a
            // replaced model's field no longer triggers rebinds. A null value unregisters slot 0.
            updateRegistration(0, observableInt);
            progress = observableInt != null ? observableInt.get() : 0;
        } else {
            progress = 0;
        }
        if ((dirtyFlags & 7) != 0) {
            this.progressBar.setProgress(progress);
        }
    }

    public void setViewModel(ProgressViewModel viewModel) {
        // The model is stored before the flag is set and the rebind requested, so the next pass
        // reads the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        requestRebind();
    }

    private boolean onChangeProgressModel(ObservableInt observableInt, int fieldId) {
        // Only a whole-object change of the observable (BR._all) sets bit 1, and returning true
        // makes the library ask for a rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }
}
