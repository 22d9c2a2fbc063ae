/*
 * Holds the views of a password decrypt dialog: the message text, the password input, an icon, and
 * the cancel and confirm buttons. The constructor takes the two buttons first, then the message,
 * input and icon, and stores each in its own final field.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class DecryptDialogBaseBinding extends ViewDataBinding {
  public final AppCompatEditText etInputPassword;

  public final KSRippleImageView ivReaderIcon;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  public final TextView tvDecryptContent;

  protected DecryptDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel, TextView tvConfirm, TextView tvDecryptContent,
      AppCompatEditText etInputPassword, KSRippleImageView ivReaderIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDecryptContent = tvDecryptContent;
    this.etInputPassword = etInputPassword;
    this.ivReaderIcon = ivReaderIcon;
  }
}
