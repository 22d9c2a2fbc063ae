/*
 * Shows one PayIntroItem in an icon and a text view. setItem stores the item and marks the binding
 * dirty through invalidateAll, which requests a rebind; executeBindings later clears the flag and
 * copies the icon and description into the views. mDirty is guarded by the binding's monitor,
 * because hasPendingBindings and the rebind can run apart from the setter.
 */
package com.ixveno.pdf.editor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.pay.adapter.PayIntroItem;

/** Binding of item_editor_pay: one feature's icon and description. */
public class ItemEditorPayBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.description, 2);
    }

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView description;
    @Nullable
    private PayIntroItem mItem;
    /**
     * Starts true so that the first executeBindings runs even if setItem is never called, leaving
     * both views empty.
     */
    private boolean mDirty = true;

    public ItemEditorPayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemEditorPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        icon = (ImageView) bindings[1];
        description = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    public void setItem(@Nullable PayIntroItem item) {
        mItem = item;
        // Each call, even with the same item, schedules a full rebind; nothing is compared.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before mItem is read, so a setItem that lands after this point
            // sets it again and causes one more rebind.
            mDirty = false;
        }
        PayIntroItem item = mItem;
        // A null item clears both the drawable and the text rather than leaving the previous row's
        // values.
        icon.setImageDrawable(item != null ? item.getIcon() : null);
        description.setText(item != null ? item.getDescription() : null);
    }
}
