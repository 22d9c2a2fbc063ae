/*
 * Abstract data-binding holder that exposes the four CircleColorView swatches of a color palette
 * layout, filled in by ColorPaletteBindingImpl; it declares no variables and no view model.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;

public abstract class ColorPaletteBinding extends ViewDataBinding {
  public final CircleColorView color1;

  public final CircleColorView color2;

  public final CircleColorView color3;

  public final CircleColorView color4;

  /**
   * All four parameters share a type, so their order must match the subclass call or the swatches
   * are bound to the wrong fields.
   */
  protected ColorPaletteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleColorView color1, CircleColorView color2, CircleColorView color3,
      CircleColorView color4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
  }
}
