/*
 * Gives typed access to an icon, a title and a subtitle text, and a divider view held in a
 * RelativeLayout, so callers can fill or hide them without looking views up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemStatusBinding extends ViewDataBinding {
  /**
   * A plain View rather than a widget subclass, so only generic view properties such as visibility
   * apply to it.
   */
  public final View divider;

  public final ImageView icon;

  public final RelativeLayout itemRoot;

  public final TextView subtitleText;

  public final TextView titleText;

  protected ItemStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView icon, RelativeLayout itemRoot, TextView subtitleText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.icon = icon;
    this.itemRoot = itemRoot;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
