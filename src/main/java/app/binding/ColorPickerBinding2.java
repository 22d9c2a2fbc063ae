/*
 * Declares an abstract binding that holds three CircleColorView references for a row of colour
 * choices, passed once through the constructor and kept as public final fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;

public abstract class ColorPickerBinding2 extends ViewDataBinding {
  protected ColorPickerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      CircleColorView colorViewFirst, CircleColorView colorViewSecond,
      CircleColorView colorViewThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorViewFirst = colorViewFirst;
    this.colorViewSecond = colorViewSecond;
    this.colorViewThird = colorViewThird;
  }

  public final CircleColorView colorViewFirst;

  public final CircleColorView colorViewSecond;

  public final CircleColorView colorViewThird;
}
