/*
 * Declares the views of a font style panel and the AddPictureViewModel it binds to, and leaves the
 * binding logic to a subclass. The constructor only stores each view it is given. setFontHandler
 * is abstract, so the subclass decides how a new handler is recorded and rebound.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import editor.text.AddPictureViewModel;

public abstract class FontStyleBaseBinding extends ViewDataBinding {
  public final AppCompatImageView fontIconFour;

  public final LinearLayoutCompat fontRowB;

  public final AppCompatTextView fontStyleText;

  public final LinearLayoutCompat fontRowA;

  public final AppCompatImageView fontItemTwo;

  public final AppCompatTextView fontSizeText;

  public final AppCompatTextView fontColorText;

  public final AppCompatTextView fontNameText;

  public final AppCompatImageView fontIconThree;

  public final AppCompatImageView fontItemOne;

  public final View fontDivider;

  public final LinearLayoutCompat fontRoot;

  /**
   * Null until a subclass's setFontHandler stores a handler.
   */
  protected AddPictureViewModel fontHandler;

  /**
   * The parameters run in a different order from the fields, starting with fontRoot, so a caller
   * must match views to parameters by name rather than by position.
   */
  protected FontStyleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat fontRoot, AppCompatImageView fontItemOne, AppCompatImageView fontItemTwo,
      AppCompatTextView fontSizeText, AppCompatImageView fontIconThree,
      LinearLayoutCompat fontRowA, View fontDivider, AppCompatTextView fontNameText,
      AppCompatImageView fontIconFour, AppCompatTextView fontStyleText,
      AppCompatTextView fontColorText, LinearLayoutCompat fontRowB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fontIconFour = fontIconFour;
    this.fontRowB = fontRowB;
    this.fontStyleText = fontStyleText;
    this.fontRowA = fontRowA;
    this.fontItemTwo = fontItemTwo;
    this.fontSizeText = fontSizeText;
    this.fontColorText = fontColorText;
    this.fontNameText = fontNameText;
    this.fontIconThree = fontIconThree;
    this.fontItemOne = fontItemOne;
    this.fontDivider = fontDivider;
    this.fontRoot = fontRoot;
  }

  public abstract void setFontHandler(AddPictureViewModel fontHandler);
}
