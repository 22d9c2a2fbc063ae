/*
 * Base binding for the set-password screen. It exposes each view as a public final field and holds
 * the view model. The subclass looks up every view and passes it to the constructor, which only
 * stores them. The fields cover an old-password row, two reader-password rows, two edit-password
 * rows with their error areas and icons, and a title bar with a back button and a confirm text.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

import viewer.password.SetPasswordViewModel;

public abstract class PasswordBindingBase extends ViewDataBinding {
  /**
   * The only view the subclass wires to the view model, through its back click.
   */
  public final ImageView backButton;
  public final KSRippleImageView confirmEditIcon;
  public final KSRippleImageView confirmReadingIcon;
  public final LinearLayout editPasswordErrorInfo;
  public final LinearLayout editProtectionOne;
  public final LinearLayout editProtectionTwo;
  /**
   * Input fields: one for the old password, and two each for the reader and edit passwords.
   */
  public final AppCompatEditText inputEditPassword;
  public final AppCompatEditText inputEditPasswordTwo;
  public final AppCompatEditText inputOldPassword;
  public final AppCompatEditText inputReaderPassword;
  public final AppCompatEditText inputReaderPasswordTwo;
  public final LinearLayout ll_encrypt;
  /**
   * Top-level container at binding slot 0; the subclass clears its tag.
   */
  public final LinearLayout rootLayout;
  public final LinearLayout oldPassword;
  public final LinearLayout oldPasswordErrorInfo;
  public final LinearLayout oldPasswordLayout;
  public final AppCompatTextView oldPasswordTitle;
  public final KSRippleImageView oldStatusIcon;
  public final LinearLayout pdfTitleBar;
  public final LinearLayout readerPasswordErrorInfo;
  public final LinearLayout readerProtectionOne;
  public final LinearLayout readerProtectionTwo;
  public final KSRippleImageView seeEditIcon;
  public final KSRippleImageView seeReaderIcon;
  public final LinearLayout toolbar;
  public final TextView tvConfirm;

  /**
   * Views arrive in alphabetical order of field name, not layout order. Callers must keep this
   * order, because many arguments share a type and a swap would still compile.
   */
  protected PasswordBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, KSRippleImageView confirmEditIcon, KSRippleImageView confirmReadingIcon,
      LinearLayout editPasswordErrorInfo, LinearLayout editProtectionOne,
      LinearLayout editProtectionTwo, AppCompatEditText inputEditPassword,
      AppCompatEditText inputEditPasswordTwo, AppCompatEditText inputOldPassword,
      AppCompatEditText inputReaderPassword, AppCompatEditText inputReaderPasswordTwo,
      LinearLayout ll_encrypt, LinearLayout rootLayout, LinearLayout oldPassword,
      LinearLayout oldPasswordErrorInfo, LinearLayout oldPasswordLayout,
      AppCompatTextView oldPasswordTitle, KSRippleImageView oldStatusIcon,
      LinearLayout pdfTitleBar, LinearLayout readerPasswordErrorInfo,
      LinearLayout readerProtectionOne, LinearLayout readerProtectionTwo,
      KSRippleImageView seeEditIcon, KSRippleImageView seeReaderIcon, LinearLayout toolbar,
      TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.confirmEditIcon = confirmEditIcon;
    this.confirmReadingIcon = confirmReadingIcon;
    this.editPasswordErrorInfo = editPasswordErrorInfo;
    this.editProtectionOne = editProtectionOne;
    this.editProtectionTwo = editProtectionTwo;
    this.inputEditPassword = inputEditPassword;
    this.inputEditPasswordTwo = inputEditPasswordTwo;
    this.inputOldPassword = inputOldPassword;
    this.inputReaderPassword = inputReaderPassword;
    this.inputReaderPasswordTwo = inputReaderPasswordTwo;
    this.ll_encrypt = ll_encrypt;
    this.rootLayout = rootLayout;
    this.oldPassword = oldPassword;
    this.oldPasswordErrorInfo = oldPasswordErrorInfo;
    this.oldPasswordLayout = oldPasswordLayout;
    this.oldPasswordTitle = oldPasswordTitle;
    this.oldStatusIcon = oldStatusIcon;
    this.pdfTitleBar = pdfTitleBar;
    this.readerPasswordErrorInfo = readerPasswordErrorInfo;
    this.readerProtectionOne = readerProtectionOne;
    this.readerProtectionTwo = readerProtectionTwo;
    this.seeEditIcon = seeEditIcon;
    this.seeReaderIcon = seeReaderIcon;
    this.toolbar = toolbar;
    this.tvConfirm = tvConfirm;
  }

  /**
   * Set by the subclass in setViewModel; null until then.
   */
  protected SetPasswordViewModel viewModel;

  public abstract void setViewModel(SetPasswordViewModel viewModel);
}
