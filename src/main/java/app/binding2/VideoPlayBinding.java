/*
 * Binds a LinearLayout with a video area made of a TextureView, a placeholder image, an animation
 * view, two flippers, a countdown and price and action texts. All fourteen child views are
 * resolved by id and passed to the base class. The root is kept privately and tagged, and the
 * binding is marked dirty. With no variables, executeBindings only resets the flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

public class VideoPlayBinding extends VideoPlayBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Fourteen ids fill slots 1 to 14 and slot 0 holds the root, so mapBindings gets 15. Every new
   * id needs a matching entry, a larger count and a cast in the constructor below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_close, 1);
    sViewsWithIds.put(R.id.middle_view, 2);
    sViewsWithIds.put(R.id.fl_play, 3);
    sViewsWithIds.put(R.id.anim, 4);
    sViewsWithIds.put(R.id.view_flipper, 5);
    sViewsWithIds.put(R.id.iv_anim, 6);
    sViewsWithIds.put(R.id.video_play, 7);
    sViewsWithIds.put(R.id.video_place_holder, 8);
    sViewsWithIds.put(R.id.user_comment_flipper, 9);
    sViewsWithIds.put(R.id.tv_tip, 10);
    sViewsWithIds.put(R.id.cd_time_view, 11);
    sViewsWithIds.put(R.id.tv_price, 12);
    sViewsWithIds.put(R.id.tv_try, 13);
    sViewsWithIds.put(R.id.iv_arrow, 14);
  }

  // views
  private final LinearLayout rootLayout;

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public VideoPlayBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private VideoPlayBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the base constructor's parameter order, not slot order. For example,
    // the animation view comes from slot 4 and the countdown from slot 11, and the two ViewFlipper
    // casts come from slots 9 and 5. An index mix-up between views of the same type would compile
    // and run but fill the wrong field.
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[4]
        , (cn.norvavio.pdf.pay.view.widget.CountDownView) bindings[11]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[1]
        , (cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ViewFlipper) bindings[9]
        , (android.widget.ImageView) bindings[8]
        , (android.view.TextureView) bindings[7]
        , (android.widget.ViewFlipper) bindings[5]
        );
    // The root is not part of the base class, so it is held here. Its tag is cleared before
    // setRootTag registers this binding on it.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the single dirty bit and requests a rebind, so the binding counts as pending until
    // executeBindings runs.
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
