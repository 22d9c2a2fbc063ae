/*
 * Keeps three overlay views in public final fields set once by the subclass: a RoundImageView, a
 * plain View named mask and a TextView named num.
 */
package app.picture.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class ImageOverlayBaseBinding extends ViewDataBinding {
  public final RoundImageView image;

  /**
   * Typed as a plain View, so the subclass's cast accepts any view class the layout uses here.
   */
  public final View mask;

  public final TextView num;

  protected ImageOverlayBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView image, View mask, TextView num) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.mask = mask;
    this.num = num;
  }
}
