/*
 * Holds the views of a price layout as public final fields that callers use directly. PriceBinding
 * resolves them by id and passes them in one constructor call, and nothing here changes them
 * afterwards.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView;

public abstract class PriceBindingBase extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final LinearLayout llPrice;

  public final TextView tvDefaultPrice;

  public final TextView tvDisPrice;

  public final AutoAdjustTextView tvPrice;

  public final TextView tvTitleNum;

  public final TextView tvTitlePoint;

  public final View vLine;

  /**
   * Only stores references. The int passed to super is the number of observed fields, which
   * PriceBinding passes as zero, so no field changes are tracked.
   */
  protected PriceBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, LinearLayout llPrice, TextView tvDefaultPrice, TextView tvDisPrice,
      AutoAdjustTextView tvPrice, TextView tvTitleNum, TextView tvTitlePoint, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.llPrice = llPrice;
    this.tvDefaultPrice = tvDefaultPrice;
    this.tvDisPrice = tvDisPrice;
    this.tvPrice = tvPrice;
    this.tvTitleNum = tvTitleNum;
    this.tvTitlePoint = tvTitlePoint;
    this.vLine = vLine;
  }
}
