/*
 * Abstract binding for the font check result layout: it holds the layout's check box and four text
 * views as public final fields, set once by the constructor from views a subclass resolves, so
 * callers reach them without findViewById.
 */
package font.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FontCheckResultBinding extends ViewDataBinding {
  public final CheckBox checkBox;

  public final TextView cancelButton;

  public final TextView fontsText;

  public final TextView okButton;

  public final TextView titleText;

  protected FontCheckResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, TextView cancelButton, TextView fontsText, TextView okButton,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.cancelButton = cancelButton;
    this.fontsText = fontsText;
    this.okButton = okButton;
    this.titleText = titleText;
  }
}
