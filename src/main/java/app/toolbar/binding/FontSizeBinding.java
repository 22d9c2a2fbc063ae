/*
 * Binds a font size layout: it finds the root FrameLayout and two image views by id and passes
 * them to ImageFrameBinding. Nothing is observed and no listeners are attached, so the dirty flag
 * only marks a pass as pending and executeBindings clears it.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

public class FontSizeBinding extends ImageFrameBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps view ids to their index in the bindings array.
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Index 1 is the reduce image and 2 the plus image; index 0 is the root found by its binding
    // tag.
    sViewsWithIds.put(R.id.img_font_reduce, 1);
    sViewsWithIds.put(R.id.img_font_plus, 2);
  }

  private long dirtyFlags = -1L;

  public FontSizeBinding(DataBindingComponent bindingComponent,
      View root) {
    // 3 is the bindings array size: the root plus two images.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FontSizeBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Index 2 is passed before index 1 because the base constructor takes imgFontPlus before
    // imgFontReduce; swapping them would bind the plus image to imgFontReduce.
    super(bindingComponent, root, 0, (FrameLayout) bindings[0],
        (ImageView) bindings[2],
        (ImageView) bindings[1]);
    this.frameContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No expressions to evaluate; clearing the flag is what ends the pending state.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
