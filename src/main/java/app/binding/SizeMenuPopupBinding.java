/*
 * Binds a popup layout with three image views found by id and a LinearLayout root. It has no
 * variables, so its bind pass only clears the dirty flags that construction sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

public class SizeMenuPopupBinding extends SizeMenuPopupBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The three ids fill slots 1 to 3 of the 4-slot array; slot 0 is the root container, found by
    // its tag.
    sViewsWithIds.put(R.id.font_size_small, 1);
    sViewsWithIds.put(R.id.font_size_middle, 2);
    sViewsWithIds.put(R.id.font_size_big, 3);
  }

  // views
  private final LinearLayout container;

  /**
   * Starts at -1, but invalidateAll in the constructor replaces it with 0x1; it drops to 0 after
   * the first bind pass.
   */
  private long mDirtyFlags = -1L;

  public SizeMenuPopupBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SizeMenuPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order is reversed: slot 3 (font_size_big) becomes firstImage and slot 1
    // (font_size_small) becomes thirdImage.
    super(bindingComponent, root, 0 , (ImageView) bindings[3] , (ImageView) bindings[2] , (ImageView) bindings[1]);
    this.container = (LinearLayout) bindings[0] ;
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public void invalidateAll() {
      synchronized (this) {
          mDirtyFlags = 0x1L;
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
          mDirtyFlags = 0;
      }
  }

}
