/*
 * Binds a search-style text panel to a SearchBarViewModel in both directions. The constructor maps
 * eight views, wires typing, the clear icon and the two labels to the view model, then invalidates
 * everything. Model changes arrive through onFieldChange as dirty bits, and executeBindings pushes
 * query into the title, hint into the input and hasText into the clear icon's visibility. Typing
 * writes hint back; that returns as a hint change, which the text comparison absorbs.
 */
package app.toolbar.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import annotation.ui.SearchBarViewModel;
import cn.norvavio.pdf.viewer.R;

public class PdfAnnotationInfoEditDialogBinding extends EditTextPanelBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 6 and 7 are found by id; slots 0 to 5 come from view tags, which the constructor
        // then clears.
        sViewsWithIds.put(R.id.input_container, 6);
        sViewsWithIds.put(R.id.input_row, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public PdfAnnotationInfoEditDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private PdfAnnotationInfoEditDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 covers query, hint and hasText; slots 7 and 6 go to the
        // superclass's row and container views.
        super(bindingComponent, root, 3
                , (TextView) bindings[1]
                , (LinearLayout) bindings[7]
                , (EditText) bindings[2]
                , (ImageView) bindings[3]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleLabel.setTag(null);
        this.inputField.setTag(null);
        this.clearIcon.setTag(null);
        this.leftLabel.setTag(null);
        this.rightLabel.setTag(null);
        setRootTag(root);
        this.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the view model at the moment of typing, so edits made while none is set go
                // nowhere.
                SearchBarViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Setting hint marks local field 1 dirty, so the next executeBindings compares
                    // hint with the input and skips setText when they match.
                    viewModel.hint.set(s.toString());
                    viewModel.onTextChanged(s);
                }
            }
        });
        // Clearing the input runs afterTextChanged with empty text, so hint becomes empty as well.
        this.clearIcon.setOnClickListener(v -> inputField.setText(null));
        this.leftLabel.setOnClickListener(v -> {
            if (mViewModel != null) {
                mViewModel.submitSearch();
            }
        });
        this.rightLabel.setOnClickListener(v -> {
            if (mViewModel != null) {
                mViewModel.dismissSearch();
            }
        });
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SearchBarViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 marks a new view model and 0x10, set by invalidateAll, a full rebind; bits 0
            // to 2 are the three local fields.
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Each tracked field change sets its own bit, 1 << localFieldId, and returning true
            // asks the library for a rebind.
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
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /** Local fields: 0 query, 1 hint, 2 hasText. */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchBarViewModel viewModel = mViewModel;
        ObservableField<String> query = viewModel == null ? null : viewModel.query;
        ObservableField<String> hint = viewModel == null ? null : viewModel.hint;
        ObservableBoolean hasText = viewModel == null ? null : viewModel.hasText;
        // Re-registering on every pass keeps the binding listening to the current view model's
        // fields; a null field drops the earlier listener.
        updateRegistration(0, (Observable) query);
        updateRegistration(1, (Observable) hint);
        updateRegistration(2, (Observable) hasText);
        // 0x19 means query (0x1), a new view model (0x8) or a full rebind (0x10); 0x1a and 0x1c
        // swap in hint (0x2) and hasText (0x4).
        if ((dirtyFlags & 0x19L) != 0) {
            titleLabel.setText(query == null ? null : query.get());
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            String text = hint == null ? null : hint.get();
            // Skipping equal text stops setText from firing the watcher again, which would set
            // hint once more; a null hint leaves the input unchanged.
            if (text != null && !text.contentEquals(inputField.getText())) {
                inputField.setText(text);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The icon is visible only when hasText exists and is true; with no view model it is
            // gone.
            clearIcon.setVisibility(hasText != null && hasText.get() ? View.VISIBLE : View.GONE);
        }
    }
}
