/*
 * Holds the close icon and message text of a password-dismiss layout in final fields. The
 * constructor stores them in the order given and passes the rest to ViewDataBinding.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class PasswordDismissBaseBinding extends ViewDataBinding {
  public final KSRippleImageView ivPasswordDismissClose;

  public final TextView tvPasswordDismissMsg;

  protected PasswordDismissBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KSRippleImageView ivPasswordDismissClose, TextView tvPasswordDismissMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPasswordDismissClose = ivPasswordDismissClose;
    this.tvPasswordDismissMsg = tvPasswordDismissMsg;
  }
}
