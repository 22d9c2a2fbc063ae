/*
 * Finds the pager and its indicator row once at construction and exposes both as final fields. No
 * variables exist, so the change, pending and rebind hooks all do nothing.
 */
package com.ixveno.pdf.editor.databinding;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.R;

/** Binding of fragment_editor_pay_show: the picture pager and its dot indicator; no variables. */
public class FragmentEditorPayShowBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.indicator_layout, 2);
    }

    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout indicatorLayout;

    public FragmentEditorPayShowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the slot count: slot 0 holds the root and slots 1 and 2 hold the views that
        // sViewsWithIds maps from view_pager and indicator_layout. Each index must match the cast
        // that reads it in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentEditorPayShowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields to watch, since this binding has none.
        super(bindingComponent, root, 0);
        viewPager = (ViewPager) bindings[1];
        indicatorLayout = (LinearLayout) bindings[2];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so the data binding library can find it again for
        // that view.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected void executeBindings() {
    }
}
