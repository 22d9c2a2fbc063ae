/*
 * Keeps four views of a picture list item in public final fields: a RoundImageView, a plain
 * ImageView, a FrameLayout container and a number TextView, all set once by the subclass
 * constructor.
 */
package app.picture.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class PictureItemBaseBinding extends ViewDataBinding {
  /**
   * PictureItemBinding fills roundImage from the view with id image and fills image from the view
   * with id image_radio, so the field names do not match the ids.
   */
  public final RoundImageView roundImage;

  public final ImageView image;

  public final FrameLayout itemContainer;

  public final TextView num;

  protected PictureItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView roundImage, ImageView image, FrameLayout itemContainer, TextView num) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roundImage = roundImage;
    this.image = image;
    this.itemContainer = itemContainer;
    this.num = num;
  }
}
