/*
 * Gives typed access to an icon, a title text, a separator line and the RelativeLayout root of one
 * layout, so callers can fill them without id lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RadarItemBinding extends ViewDataBinding {
  public final View line;

  public final RelativeLayout itemRoot;

  public final TextView titleText;

  public final ImageView radarIcon;

  /**
   * The icon comes first although its field is declared last, and subclasses pass arguments in
   * this order.
   */
  protected RadarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView radarIcon, View line, RelativeLayout itemRoot, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radarIcon = radarIcon;
    this.line = line;
    this.itemRoot = itemRoot;
    this.titleText = titleText;
  }
}
