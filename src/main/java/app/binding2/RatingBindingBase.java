/*
 * Exposes one AppCompatTextView as a public final field for the rating layout, which the subclass
 * sets once after resolving it by id.
 */
package app.binding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RatingBindingBase extends ViewDataBinding {
  public final AppCompatTextView tvRating;

  protected RatingBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvRating) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRating = tvRating;
  }
}
