/*
 * Holds a confirm text view and a content text view as public final fields, so that several
 * layouts with this pair can share one type.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBindingBase extends ViewDataBinding {
  public final TextView tvConfirm;

  public final TextView tvFreeTrailContent;

  protected TwoTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvConfirm, TextView tvFreeTrailContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConfirm = tvConfirm;
    this.tvFreeTrailContent = tvFreeTrailContent;
  }
}
