/*
 * Binds the save-as form to a SaveAsViewModel and keeps the file name field and the view model's
 * fileName in step both ways. Setting the view model, or a change to fileName, sets a dirty bit
 * and requests a rebind. executeBindings then copies the name into the edit text and re-observes
 * fileName. The text watcher that writes typed text back is attached only on a full invalidation,
 * which the constructor performs once.
 */
package app.toolbar.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import binding.BR;
import pdf.cloud.files.SaveAsViewModel;

public class PdfSaveAsLayoutFragmentBinding extends cn.norvavio.pdf.viewer.databinding.PdfSaveAsLayoutFragmentBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six views take slots 1 to 6 after the root at slot 0, which is why the constructor asks
        // for 7 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.toolbar, 1);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.content, 2);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.tv_change_path, 3);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.bt_save, 4);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.et_file_name, 5);
        sViewsWithIds.put(cn.norvavio.pdf.viewer.R.id.tv_path, 6);
    }

    /**
     * Bits are 0x1 for a fileName change, 0x2 for a new view model and 0x4 for a full
     * invalidation. Starting at -1 keeps a binding pending until the constructor resets the flags.
     */
    private long mDirtyFlags = -1L;

    public PdfSaveAsLayoutFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PdfSaveAsLayoutFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Only slot 0, the fileName field, uses it.
        super(bindingComponent, root, 1
                , (KSToolbar) bindings[1]
                , (View) bindings[2]
                , (View) bindings[3]
                , (View) bindings[4]
                , (EditText) bindings[5]
                , (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SaveAsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel (18) is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (variableId == BR.viewModel) {
            setViewModel((SaveAsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the view model's fileName.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the change matters, so it schedules a rebind
            // that picks up the 0x1 bit.
            return true;
        }
        return false;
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
            // Only 0x4 is set, yet the 0x7 test in executeBindings still passes, so a full
            // invalidation both refreshes the text and attaches the watcher.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SaveAsViewModel viewModel = mViewModel;
        // et_file_name shows viewModel.fileName, and the typed text goes back into it (two-way).
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> fileName = viewModel != null ? viewModel.fileName : null;
            // Re-registering at slot 0 moves the observer to the current view model's field, or
            // drops it when the field or the view model is null. Example: setViewModel sets 0x2,
            // and 0x2 & 0x7 is nonzero, so this block runs. But 0x2 & 0x4 is zero, so no new
            // watcher is added.
            updateRegistration(0, fileName);
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged. So
            // when typed text echoes back through fileName, the edit text is not rewritten.
            TextViewBindingAdapter.setText(fileNameEdit, fileName != null ? fileName.get() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            fileNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads mViewModel at the time of typing, so the text goes to whichever view
                    // model is bound now. With none bound, the typed text is not stored.
                    SaveAsViewModel viewModel = mViewModel;
                    if (viewModel != null && viewModel.fileName != null) {
                        viewModel.fileName.set(s.toString());
                    }
                }
            });
        }
    }
}
