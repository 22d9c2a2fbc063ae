/*
 * Declares the four exposed views of the text box layout and the TextBoxViewModel it binds to. The
 * constructor only stores the views, and setTextBoxHandler is abstract, so the subclass records
 * the handler and schedules a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import pdf.textbox.TextBoxViewModel;

public abstract class TextBoxBaseBinding extends ViewDataBinding {
  public final FrameLayout textBoxFrame;

  public final AppCompatTextView textBoxPositive;

  public final AppCompatTextView textBoxNegative;

  public final LinearLayout textBoxLayout;

  /**
   * Stays null until setTextBoxHandler runs.
   */
  protected TextBoxViewModel textBoxHandler;

  protected TextBoxBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout textBoxFrame, AppCompatTextView textBoxPositive,
      AppCompatTextView textBoxNegative, LinearLayout textBoxLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textBoxFrame = textBoxFrame;
    this.textBoxPositive = textBoxPositive;
    this.textBoxNegative = textBoxNegative;
    this.textBoxLayout = textBoxLayout;
  }

  public abstract void setTextBoxHandler(TextBoxViewModel textBoxHandler);
}
