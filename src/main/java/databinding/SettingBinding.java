/*
 * Binds the cloud settings screen to a CloudSettingsViewModel. The view model's two observable
 * fields set the checked state of the two switch rows, and clicks on the rows call its toggles.
 * The included cloud list item layout is kept as inlineBinding; it is invalidated, checked for
 * pending work and bound together with this binding. In mDirtyFlags, bit 0x1 marks a new view
 * model or a field change and bit 0x2 marks a full invalidation. Either bit makes the next
 * executeBindings refresh every row.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class SettingBinding extends app.databinding.SettingsBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(10);
        // The include sits under the root (slot 0), and its binding lands in slot 1. The ids take
        // slots 2 to 9, which makes ten slots in all.
        sIncludes.setIncludes(0, new String[] {"cloud_list_item_layout"}, new int[] {1},
                new int[] {cn.norvavio.pdf.document.R.layout.cloud_list_item_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.label_view, 2);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.label_container, 3);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.value_view, 4);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.value_container, 5);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.switch_view, 6);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.first_setting_layout, 7);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.second_setting_layout, 8);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.toolbar, 9);
    }

    private long mDirtyFlags = -1L;

    public SettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields: registration 0 is wifiOnlySync and registration
        // 1 is cloudSyncEnabled.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[3]
                , (app.databinding.DetailListBinding) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.RelativeLayout) bindings[5]
                , (androidx.appcompat.widget.SwitchCompat) bindings[6]
                , (cn.norvavio.pdf.document.widget.SettingSwitchLayout) bindings[7]
                , (cn.norvavio.pdf.document.widget.SettingSwitchLayout) bindings[8]
                , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[9]);
        ((View) bindings[0]).setTag(null);
        // Links the included binding to this one as its container.
        setContainedBinding(this.inlineBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable app.ui.cloud.CloudSettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    /** The two switches follow their fields (keep screen on, volume key turns pages). */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // A change to either registered field arrives here. Returning true lets the library
            // schedule a rebind, and the flag makes executeBindings copy the new value to the
            // switch.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included layout also counts, even when this binding itself is
        // clean.
        return inlineBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        inlineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.ui.cloud.CloudSettingsViewModel viewModel = this.viewModel;
        // With no view model nothing is touched, so switch states and click listeners from an
        // earlier bind stay as they were. For example, after invalidateAll dirtyFlags is 0x2, and
        // 0x2 & 0x3 is nonzero, so all rows refresh.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // The rows call the view model's toggles, whose callbacks store the settings.
            updateRegistration(0, viewModel.wifiOnlySync);
            // Registering again moves each field's listener to the current view model, so changes
            // on a replaced view model stop reaching this binding.
            updateRegistration(1, viewModel.cloudSyncEnabled);
            this.firstSettingLayout.switchControl.setChecked(viewModel.wifiOnlySync.get());
            this.secondSettingLayout.switchControl.setChecked(viewModel.cloudSyncEnabled.get());
            this.firstSettingLayout.setOnClickListener(viewModel::toggleWifiSync);
            this.secondSettingLayout.setOnClickListener(viewModel::toggleNotifications);
        }
        // Runs after this binding's own updates, so the included layout is bound in the same pass.
        executeBindingsOn(inlineBinding);
    }
}
