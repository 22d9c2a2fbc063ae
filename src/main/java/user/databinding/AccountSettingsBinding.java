/*
 * Binds the account settings layout, which has no bound variables or observables. It resolves four
 * views from the root and passes the toolbar and two LinearLayouts up to SettingsBaseBinding. A
 * single dirty bit only tracks whether a rebind is pending.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.R;

public class AccountSettingsBinding extends SettingsBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.toolbar, 1);
    viewIdMap.put(R.id.delete_account, 2);
    viewIdMap.put(R.id.clear_history, 3);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * -1 marks bindings as pending until the first executeBindings. invalidateAll in the constructor
   * replaces it with 0x1 anyway.
   */
  private long dirtyFlags = -1;
  public AccountSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 holds the root and slots 1–3 hold the views listed in viewIdMap, giving four slots in
    // all.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap));
  }
  private AccountSettingsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 3, 2 and 1 map to contentLayout, footerLayout and toolbar in SettingsBaseBinding. The
    // 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[2]
        , (KSToolbar) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Nothing is bound, so executing only clears the pending flag.
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
