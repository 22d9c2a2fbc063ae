package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds three text views as public final fields for a subclass to supply after resolving them. It
 * keeps no other state and binds nothing itself.
 */
public abstract class ThreeTextBindingBase extends ViewDataBinding {
  public final TextView tvOne;

  public final TextView tvTwo;

  public final TextView tvThree;

  protected ThreeTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvOne, TextView tvTwo, TextView tvThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
  }
}
