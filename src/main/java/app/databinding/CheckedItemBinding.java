/*
 * Holds typed references to a checkbox and a label text view from one inflated layout, so callers
 * reach both as fields instead of looking them up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckedItemBinding extends ViewDataBinding {
  public final CheckBox checked;

  public final TextView labelName;

  /**
   * Each view is stored as given, so the caller must pass views already cast from the inflated
   * tree.
   */
  protected CheckedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checked, TextView labelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checked = checked;
    this.labelName = labelName;
  }
}
