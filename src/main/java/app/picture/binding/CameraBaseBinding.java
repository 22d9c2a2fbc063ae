/*
 * Declares the camera screen's nineteen view references and the presenter that receives its
 * clicks. The subclass finds the views and passes them to the constructor, which stores each one
 * in a public final field. setPresenter is abstract so that the implementation can mark itself
 * dirty and schedule a rebind when the presenter changes. getPresenter returns whatever was last
 * set, or null before the first setPresenter call.
 */
package app.picture.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.camera.CameraPresenter;
import cn.norvavio.pdf.picture.ui.AutoFitTextureView;
import cn.norvavio.pdf.picture.ui.QuadCover;
import cn.norvavio.pdf.picture.ui.RoundImageView;
import cn.norvavio.pdf.picture.widgets.HorizontalSelectTab;
import cn.norvavio.pdf.scanner.view.LoadingView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class CameraBaseBinding extends ViewDataBinding {
  /**
   * Written only through setPresenter. CameraBinding reads it at tap time and drops the tap while
   * the value is null.
   */
  protected CameraPresenter presenter;
  public final RelativeLayout cameraTopBarContainer;

  public final TextView topBarTitle;

  public final RoundImageView cameraTextureHost;

  public final ImageView cameraBackIcon;

  public final TextView thumbNum;

  public final RelativeLayout cameraBottomBarContainer;

  public final FrameLayout cameraPreviewContent;

  public final AutoFitTextureView cameraTextureView;

  public final KSRippleImageView captureButton;

  public final LinearLayout tabBarContainer;

  public final KSRippleImageView flashButton;

  public final AppCompatImageView switchButton;

  public final ImageView captureAnimView;

  public final QuadCover edgesView;

  public final FrameLayout indicatorContainer;

  public final KSRippleImageView loadingButton;

  public final HorizontalSelectTab tabLayout;

  public final LoadingView loadingView;

  public final ViewPager2 viewPager;

  /**
   * The nineteen views are stored in this parameter order. Several neighbouring parameters share a
   * type, so a swapped argument in the subclass would still compile but would put the wrong view
   * in a field.
   */
  protected CameraBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout cameraTopBarContainer, TextView topBarTitle,
      RoundImageView cameraTextureHost, ImageView cameraBackIcon, TextView thumbNum,
      RelativeLayout cameraBottomBarContainer, FrameLayout cameraPreviewContent,
      AutoFitTextureView cameraTextureView, KSRippleImageView captureButton,
      LinearLayout tabBarContainer, KSRippleImageView flashButton, AppCompatImageView switchButton,
      ImageView captureAnimView, QuadCover edgesView, FrameLayout indicatorContainer,
      KSRippleImageView loadingButton, HorizontalSelectTab tabLayout, LoadingView loadingView,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraTopBarContainer = cameraTopBarContainer;
    this.topBarTitle = topBarTitle;
    this.cameraTextureHost = cameraTextureHost;
    this.cameraBackIcon = cameraBackIcon;
    this.thumbNum = thumbNum;
    this.cameraBottomBarContainer = cameraBottomBarContainer;
    this.cameraPreviewContent = cameraPreviewContent;
    this.cameraTextureView = cameraTextureView;
    this.captureButton = captureButton;
    this.tabBarContainer = tabBarContainer;
    this.flashButton = flashButton;
    this.switchButton = switchButton;
    this.captureAnimView = captureAnimView;
    this.edgesView = edgesView;
    this.indicatorContainer = indicatorContainer;
    this.loadingButton = loadingButton;
    this.tabLayout = tabLayout;
    this.loadingView = loadingView;
    this.viewPager = viewPager;
  }

  /**
   * CameraBinding's version stores the presenter, sets dirty bit 0x1, notifies property listeners
   * and requests a rebind.
   */
  public abstract void setPresenter(CameraPresenter presenter);

  public CameraPresenter getPresenter() {
    return presenter;
  }
}
