/*
 * Binds a root layout that includes two child layouts, one for folders and one for files, and
 * passes every rebind on to those two child bindings. The child bindings come out of mapBindings
 * through the include table. They are handed to the superclass and set as contained bindings. When
 * a child reports a whole-object change, onFieldChange sets a dirty bit, and executeBindings then
 * clears the flags and runs the pending bindings of both children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import cn.norvavio.pdf.document.R;

public class CloudDocumentTypeBinding extends ComponentPairBinding {

    /**
     * Three slots: the root at 0 and the two included bindings at 1 and 2, which matches the count
     * passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // Folder and file layouts are included into the root layout
        sIncludes.setIncludes(0, new String[]{"cloud_prilaria_type_folder", "cloud_prilaria_type_file"}, new int[]{1, 2}, new int[]{R.layout.cloud_prilaria_type_folder, R.layout.cloud_prilaria_type_file});
    }

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public CloudDocumentTypeBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts show that local field 0 is the ItemStatusBinding and field 1 is the
        // FolderRadarItemBinding. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeCloudFileModel((ItemStatusBinding) object, fieldId);
            case 1:
                return onChangeCloudFolderModel((FolderRadarItemBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Both children are rebound on every pass, whatever bits were set, because this binding
        // writes nothing to views of its own.
        ViewDataBinding.executeBindingsOn(headerView);
        ViewDataBinding.executeBindingsOn(footerView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
        }
        // Pending work in a child also counts, so a rebind that only a child needs is not skipped.
        if (headerView.hasPendingBindings()) {
            return true;
        }
        if (footerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 sits above the two child bits (0x1 for the file child, 0x2 for the folder
            // child), and the assignment drops any bits already set.
            mDirtyFlags = 0x4L;
        }
        headerView.invalidateAll();
        footerView.invalidateAll();
        requestRebind();
    }

    private CloudDocumentTypeBinding(DataBindingComponent component, View view, Object[] objects) {
        // localFieldCount 2 reserves two local field slots, matching the two ids that
        // onFieldChange handles.
        super(component, view, 2, (FolderRadarItemBinding) objects[1], (ItemStatusBinding) objects[2]);
        // A contained binding sends its rebind requests through this binding instead of scheduling
        // its own.
        setContainedBinding(headerView);
        setContainedBinding(footerView);
        rootLayout = (LinearLayout) objects[0];
        // The root's tag is cleared once mapBindings has read it, and setRootTag then ties the
        // inflated view to this binding.
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeCloudFileModel(ItemStatusBinding itemStatusBinding, int fieldId) {
        // Only a whole-object change (BR._all) sets the file bit, and returning true asks the
        // library to rebind. Other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCloudFolderModel(FolderRadarItemBinding folderRadarItemBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

}
