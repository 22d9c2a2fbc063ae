/*
 * Binds the crop layout. mapBindings walks the view tree once and picks out fourteen views by id
 * plus the root, and the private constructor passes them to CropBaseBinding. The layout declares
 * no variables, so the single dirty bit set by invalidateAll in the constructor is simply cleared
 * by the first executeBindings.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ImageCropView;

public class CropBinding extends CropBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is kept for the root, so the highest slot, 14, gives the array size of 15 passed
    // below. The ids top_bar_cancle and top_bar_confim are used exactly as they are named in R.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_bar_container, 1);
    sViewsWithIds.put(R.id.top_bar_cancle, 2);
    sViewsWithIds.put(R.id.top_bar_confim, 3);
    sViewsWithIds.put(R.id.crop_view, 4);
    sViewsWithIds.put(R.id.ll_parent, 5);
    sViewsWithIds.put(R.id.edit_origin_mode, 6);
    sViewsWithIds.put(R.id.iv_origin_mode, 7);
    sViewsWithIds.put(R.id.edit_BW_mode, 8);
    sViewsWithIds.put(R.id.iv_BW_mode, 9);
    sViewsWithIds.put(R.id.rl_enhance_mode, 10);
    sViewsWithIds.put(R.id.iv_enhance_mode, 11);
    sViewsWithIds.put(R.id.bottom_bar_container, 12);
    sViewsWithIds.put(R.id.bottom_bar_cancle, 13);
    sViewsWithIds.put(R.id.bottom_bar_done, 14);
  }
  private final LinearLayout rootLayout;

  public CropBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private CropBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each field gets the view of its own id, in the base's parameter order: the top_bar_* views
    // go to the topBar* fields and the bottom_bar_* views to the bottomBar* fields.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (ImageCropView) bindings[4]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.FrameLayout) bindings[12]
        );
    // The root must be a LinearLayout, otherwise this cast throws a ClassCastException. It has no
    // field in the base class and is kept here only so its tag can be cleared.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Records this binding on the root view, so it can be found again from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing; one bit is all the state this binding tracks.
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
    // There are no views to update. Clearing the flag makes hasPendingBindings return false until
    // the next invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
