/*
 * Binds a picture item layout. mapBindings finds four views by id plus the root in slot 0, and the
 * constructor passes the four to PictureItemBaseBinding. The layout has no variables, so the dirty
 * bit set by invalidateAll in the constructor is cleared by the first executeBindings without any
 * view work.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.RoundImageView;

public class PictureItemBinding extends PictureItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // The highest slot is 4, which gives the array size of 5 passed below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_container, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.image_radio, 3);
    sViewsWithIds.put(R.id.num, 4);
  }
  private final LinearLayout rootLayout;

  public PictureItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private PictureItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Worked mapping: slot 2 (id image) goes to roundImage, slot 3 (id image_radio) to image, slot
    // 1 to itemContainer and slot 4 to num.
    super(bindingComponent, root, 0
        , (RoundImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[4]
        );
    // The root must be a LinearLayout, otherwise this cast throws a ClassCastException. It is kept
    // only so its binding tag can be cleared.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
