/*
 * Builds the card binding from an inflated root. mapBindings fills six slots: the root
 * ConstraintLayout at 0 and the views mapped in sViewsWithIds at 1 to 5. The private constructor
 * hands them to the base class by parameter order. With no variables or observed fields, the dirty
 * flag only records whether the single, empty rebind has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

public class NoAdCardBinding extends NoAdCardBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.no_ad_card_icon_iv, 1);
    sViewsWithIds.put(R.id.no_ad_card_title_iv, 2);
    sViewsWithIds.put(R.id.no_ad_card_desc_iv, 3);
    sViewsWithIds.put(R.id.no_ad_card_free_tv, 4);
    sViewsWithIds.put(R.id.no_ad_card_close_tv, 5);
  }

  private final ConstraintLayout rootLayout;
  private long mDirtyFlags = -1L;

  public NoAdCardBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private NoAdCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order follows the base parameters, not slot numbers: closeIcon takes slot 5 and iconView
    // slot 1; the 0 means no observed fields.
    super(bindingComponent, root, 0, (ImageView) bindings[5], (TextView) bindings[3]
        , (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[2] );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With nothing to bind, a rebind only clears the flag, so hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
}
