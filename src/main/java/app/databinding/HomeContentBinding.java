/*
 * Pairs the nested binding of an included layout with a text view, so callers reach the inner
 * layout's views through fragmentHome and the extra view through ok.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HomeContentBinding extends ViewDataBinding {
  public final RefreshBinding fragmentHome;

  public final TextView ok;

  protected HomeContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RefreshBinding fragmentHome, TextView ok) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentHome = fragmentHome;
    this.ok = ok;
  }
}
