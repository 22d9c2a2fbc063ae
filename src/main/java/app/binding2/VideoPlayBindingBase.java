/*
 * Exposes the views of a video play screen as public final fields. VideoPlayBinding resolves each
 * view by id and passes it in one constructor call, and the fields never change afterwards.
 */
package app.binding2;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.view.widget.CountDownView;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class VideoPlayBindingBase extends ViewDataBinding {
  public final LottieAnimationView anim;

  public final CountDownView cdTimeView;

  public final FrameLayout flPlay;

  public final ImageView ivAnim;

  public final ImageView ivArrow;

  public final ImageView ivClose;

  public final RoundRectLayout middleView;

  public final TextView tvPrice;

  public final TextView tvTip;

  public final TextView tvTry;

  public final ViewFlipper userCommentFlipper;

  public final ImageView videoPlaceHolder;

  public final TextureView videoPlay;

  public final ViewFlipper viewFlipper;

  /**
   * Each parameter is stored in the field of the same name. The subclass must pass them in exactly
   * this order, and the field count given to super is zero.
   */
  protected VideoPlayBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView anim, CountDownView cdTimeView, FrameLayout flPlay, ImageView ivAnim,
      ImageView ivArrow, ImageView ivClose, RoundRectLayout middleView, TextView tvPrice,
      TextView tvTip, TextView tvTry, ViewFlipper userCommentFlipper, ImageView videoPlaceHolder,
      TextureView videoPlay, ViewFlipper viewFlipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anim = anim;
    this.cdTimeView = cdTimeView;
    this.flPlay = flPlay;
    this.ivAnim = ivAnim;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.middleView = middleView;
    this.tvPrice = tvPrice;
    this.tvTip = tvTip;
    this.tvTry = tvTry;
    this.userCommentFlipper = userCommentFlipper;
    this.videoPlaceHolder = videoPlaceHolder;
    this.videoPlay = videoPlay;
    this.viewFlipper = viewFlipper;
  }
}
