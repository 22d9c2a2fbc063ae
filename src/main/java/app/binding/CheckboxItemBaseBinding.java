/*
 * Declares an abstract binding that holds four views of a checkbox-style row (an icon, a title, a
 * subtitle and the enclosing RelativeLayout), all fixed at construction.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckboxItemBaseBinding extends ViewDataBinding {
  protected CheckboxItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView titleView, RelativeLayout rootLayout, TextView subtitleView) {
    // The binding component, root and local field count go to ViewDataBinding before the view
    // fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
    this.rootLayout = rootLayout;
    this.subtitleView = subtitleView;
  }

  public final ImageView iconView;

  public final TextView titleView;

  public final RelativeLayout rootLayout;

  public final TextView subtitleView;
}
