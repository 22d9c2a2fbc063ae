package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the font-size row's icon and label. It has no model variable.
 */
public abstract class FontSizeBaseBinding extends ViewDataBinding {
  public final ImageView ivFontSize;

  public final TextView tvFontSize;

  protected FontSizeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFontSize, TextView tvFontSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFontSize = ivFontSize;
    this.tvFontSize = tvFontSize;
  }
}
