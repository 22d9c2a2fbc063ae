/*
 * Keeps a popup's icon and title views in public final fields, set once by the subclass
 * constructor.
 */
package app.picture.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class PopupBaseBinding extends ViewDataBinding {
  public final RoundImageView icon;

  public final TextView popupTitle;

  protected PopupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView icon, TextView popupTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.popupTitle = popupTitle;
  }
}
