/*
 * Abstract binding for a free font row, holding its icon and its name, length, more, cancel and
 * download text views as public final fields. The constructor assigns them once from views a
 * subclass resolves.
 */
package font.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FreeFontItemBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView cancelButton;

  public final TextView downloadButton;

  public final TextView lengthText;

  public final TextView moreText;

  public final TextView nameText;

  protected FreeFontItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView cancelButton, TextView downloadButton, TextView lengthText,
      TextView moreText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.lengthText = lengthText;
    this.moreText = moreText;
    this.nameText = nameText;
  }
}
