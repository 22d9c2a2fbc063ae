/*
 * Abstract binding for one font package row, holding its selection icon and its name and
 * description texts as public final fields that the constructor sets once from views resolved by a
 * subclass.
 */
package font.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FontPackageItemBinding extends ViewDataBinding {
  public final ImageView selectedIcon;

  public final TextView descText;

  public final TextView nameText;

  protected FontPackageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView selectedIcon, TextView descText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedIcon = selectedIcon;
    this.descText = descText;
    this.nameText = nameText;
  }
}
