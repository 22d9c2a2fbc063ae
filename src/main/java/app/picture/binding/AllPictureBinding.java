/*
 * Binds the picture-list layout. mapBindings walks the view tree once and fills an array of views,
 * and the private constructor hands those views to AllPictureBaseBinding. The layout declares no
 * variables, so the only state is one dirty bit: invalidateAll sets it in the constructor, and the
 * first executeBindings clears it without touching any view.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;

public class AllPictureBinding extends AllPictureBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // The slot number, not the listing order, decides where mapBindings stores each view. Slot 0
    // is kept for the root, so the highest slot, 6, gives the array size of 7 passed below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.all_picture_top_bar_container, 1);
    sViewsWithIds.put(R.id.top_bar_back, 2);
    sViewsWithIds.put(R.id.top_bar_all_picture, 3);
    sViewsWithIds.put(R.id.top_bar_done, 4);
    sViewsWithIds.put(R.id.top_bar_thumb_num, 5);
    sViewsWithIds.put(R.id.all_picture_recycler, 6);
  }
  private final LinearLayout rootLayout;

  public AllPictureBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private AllPictureBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Views are taken by slot from sViewsWithIds. For example, recycler is slot 6, the view with
    // id all_picture_recycler, and topBarBack is slot 2.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's binding tag now that the view has been captured, then records this binding
    // on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, because a single bit is the only state this binding has.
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

  /**
   * There is nothing to apply to the views. Clearing the flag just makes hasPendingBindings return
   * false until the next invalidateAll.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
