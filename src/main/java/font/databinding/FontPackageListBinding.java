/*
 * Abstract binding for the font package list layout, exposing its RecyclerView and its title,
 * cancel and OK text views as public final fields that the constructor assigns once from views
 * resolved by a subclass.
 */
package font.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FontPackageListBinding extends ViewDataBinding {
  public final RecyclerView packageList;

  public final TextView cancelButton;

  public final TextView okButton;

  public final TextView titleText;

  protected FontPackageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView packageList, TextView cancelButton, TextView okButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.packageList = packageList;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.titleText = titleText;
  }
}
