/*
 * Keeps five views of a card layout (one icon, three texts and a close icon) as final public
 * fields. The constructor sets them once from views the subclass resolves, and no data variables
 * are declared.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NoAdCardBaseBinding extends ViewDataBinding {

  public final ImageView closeIcon;
  public final TextView descText;
  public final TextView freeText;
  public final ImageView iconView;
  public final TextView titleText;

  protected NoAdCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView closeIcon, TextView descText, TextView freeText, ImageView iconView
      , TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.descText = descText;
    this.freeText = freeText;
    this.iconView = iconView;
    this.titleText = titleText;
  }

}
