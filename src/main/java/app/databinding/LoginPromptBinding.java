/*
 * Gives typed access to an icon, a content text, a second text and the LinearLayout holding them,
 * so callers can set text and click handling without id lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoginPromptBinding extends ViewDataBinding {
  public final ImageView imgIcon;

  public final LinearLayout linerContent;

  public final TextView tvContent;

  public final TextView tvLogin;

  /**
   * The parameter order differs from the field order, and subclasses pass arguments by position,
   * so any reordering must be mirrored in their casts.
   */
  protected LoginPromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgIcon, LinearLayout linerContent, TextView tvContent, TextView tvLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.linerContent = linerContent;
    this.tvContent = tvContent;
    this.tvLogin = tvLogin;
  }
}
