/*
 * Binds the merge-files layout. The constructor maps five views found by id under a LinearLayout
 * root into an array, passes them to the base class, and then marks everything dirty. No
 * expression or observable is bound, so executeBindings only resets the dirty mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class MergeFilesBinding extends MergeFilesBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  private final LinearLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.add_file, 2);
    sViewsWithIds.put(R.id.recycler_content, 3);
    sViewsWithIds.put(R.id.bottom_layout, 4);
    // Slots 1 to 5 follow this table and slot 0 is the root, so mapBindings below needs an array
    // of 6.
    sViewsWithIds.put(R.id.merge_count, 5);
  }

  public MergeFilesBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MergeFilesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's order, not slot order: add_file (2),
    // bottom_layout (4), merge_count (5), recycler_content (3), then toolbar (1).
    super(bindingComponent, root, 0, (RelativeLayout) bindings[2], (LinearLayoutCompat) bindings[4],
        (TextView) bindings[5], (RecyclerView) bindings[3], (KSToolbar) bindings[1]);

    this.mDirtyFlags = -1L;
    this.mboundView0 = ((LinearLayout) bindings[0]);
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    }
    // Schedules executeBindings, which resets the flag set just above.
    requestRebind();
  }
}
