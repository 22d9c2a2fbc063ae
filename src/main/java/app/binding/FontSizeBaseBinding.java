/*
 * Holds the icon and label views of a font-size row layout for a concrete binding to fill, and
 * adds no model or binding logic of its own.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FontSizeBaseBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView label;

  protected FontSizeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }
}
