/*
 * Data binding for the settings panel. It only looks up its eight views and has no expressions, so
 * executeBindings just clears the dirty flag. The id table supplies slots 1 to 7, and the root
 * layout at slot 0 comes from its tag, which the constructor then clears.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

public class SettingsBinding extends SettingsBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * Starts at -1 so the first pass counts as pending; invalidateAll sets it to 1.
   */
  private long dirtyFlags = -1L;

  public SettingsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing to bind here; clearing the flag is what makes hasPendingBindings report false
    // afterwards.
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    }

    this.requestRebind();
  }

  private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, so slots are passed out of sequence, for
    // example slot 2 first for the night icon.
    super(bindingComponent, root, 0,
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (SwitchCompat) bindings[4],
        (TextView) bindings[6],
        (ImageView) bindings[5],
        (LinearLayout) bindings[0],
        (SwitchCompat) bindings[7],
        (TextView) bindings[1]);
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.setting_title, 1);
    sViewsWithIds.put(R.id.night_icon, 2);
    sViewsWithIds.put(R.id.night_mode, 3);
    sViewsWithIds.put(R.id.night_switch, 4);
    sViewsWithIds.put(R.id.reader_icon, 5);
    sViewsWithIds.put(R.id.read_mode, 6);
    sViewsWithIds.put(R.id.reader_switch, 7);
  }
}
