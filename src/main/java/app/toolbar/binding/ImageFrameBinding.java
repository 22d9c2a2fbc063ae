/*
 * Abstract data-binding holder that keeps a root FrameLayout and two ImageViews for font size
 * controls; FontSizeBinding supplies them.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageFrameBinding extends ViewDataBinding {
  public final FrameLayout frameContainer;

  public final ImageView imgFontPlus;

  public final ImageView imgFontReduce;

  /**
   * The two ImageView parameters share a type, so plus must come before reduce in every subclass
   * call.
   */
  protected ImageFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, ImageView imgFontPlus, ImageView imgFontReduce) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.imgFontPlus = imgFontPlus;
    this.imgFontReduce = imgFontReduce;
  }
}
