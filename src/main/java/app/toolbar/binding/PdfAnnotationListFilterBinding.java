/*
 * Binds eight filter check boxes to the eight ObservableBoolean options of an
 * AnnotationFilterViewModel in both directions. Each box's listener writes its checked state into
 * the matching option. executeBindings re-registers every option as local field i and sets a box's
 * checked state when that option, the view model or everything is dirty. options() supplies the
 * fields in one fixed order that both paths share.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import annotation.ui.AnnotationFilterViewModel;

public class PdfAnnotationListFilterBinding extends AnnotationListFilterBinding {

    @NonNull
    private final LinearLayout mboundView0;
    /** One check box a filter option, in the order that options() lists them. */
    @NonNull
    private final CheckBox[] mBoxes = new CheckBox[8];
    private long mDirtyFlags = -1L;

    public PdfAnnotationListFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, all taken from view tags: slot 0 is the root layout and slots 1 to 8 are the
        // boxes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private PdfAnnotationListFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        for (int i = 0; i < mBoxes.length; i++) {
            final int index = i;
            // Box i sits in slot i + 1 because slot 0 is the root.
            mBoxes[i] = (CheckBox) bindings[i + 1];
            mBoxes[i].setTag(null);
            mBoxes[i].setOnCheckedChangeListener((button, checked) -> {
                // Looks the option up at click time, so the listener follows a replaced view
                // model; with none, options() gives nulls and the click is not stored.
                ObservableBoolean option = options(mViewModel)[index];
                // setChecked from executeBindings fires this listener, and this check keeps it
                // from writing the same value back.
                if (option != null && option.get() != checked) {
                    option.set(checked);
                }
            });
        }
        setRootTag(root);
        invalidateAll();
    }

    private static ObservableBoolean[] options(AnnotationFilterViewModel vm) {
        if (vm == null) {
            // Eight nulls keep the index order intact when there is no view model.
            return new ObservableBoolean[8];
        }
        return new ObservableBoolean[] {vm.selectAll, vm.filterHighlight, vm.filterUnderline, vm.filterStrikeout, vm.filterSquiggly, vm.filterText, vm.filterInk, vm.filterShape};
    }

    @Override
    public void setViewModel(@Nullable AnnotationFilterViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Bit i stands for option i, so the eight fields stay below the 0x100 and 0x200 bits.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /** Local field i is option i; bit 0x100 a new view model, 0x200 everything. */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean[] options = options(mViewModel);
        for (int i = 0; i < options.length; i++) {
            updateRegistration(i, options[i]);
            // Example: option 3 (filterStrikeout) changes, onFieldChange sets bit 0x8, and only
            // box 3 is updated; 0x100 or 0x200 inside the 0x300 mask updates all eight boxes.
            if ((dirtyFlags & (0x300L | (1L << i))) != 0) {
                // A null option unchecks its box.
                mBoxes[i].setChecked(options[i] != null && options[i].get());
            }
        }
    }
}
