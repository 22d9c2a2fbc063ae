/*
 * Abstract data-binding holder for a panel with a title, an input row holding an EditText and a
 * clear icon, a container and two side labels, bound to a SearchBarViewModel through the
 * setViewModel that each subclass implements.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import annotation.ui.SearchBarViewModel;

public abstract class EditTextPanelBinding extends ViewDataBinding {
  public final TextView titleLabel;

  public final LinearLayout inputRow;

  public final EditText inputField;

  public final ImageView clearIcon;

  public final ConstraintLayout inputContainer;

  public final TextView leftLabel;

  public final TextView rightLabel;

  /**
   * Set by the subclass's setViewModel and null until then.
   */
  protected SearchBarViewModel mViewModel;

  /**
   * leftLabel, rightLabel and titleLabel are all TextViews, so swapping them in a subclass call
   * compiles but binds the wrong views.
   */
  protected EditTextPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleLabel, LinearLayout inputRow, EditText inputField, ImageView clearIcon,
      ConstraintLayout inputContainer, TextView leftLabel, TextView rightLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLabel = titleLabel;
    this.inputRow = inputRow;
    this.inputField = inputField;
    this.clearIcon = clearIcon;
    this.inputContainer = inputContainer;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
  }

  public abstract void setViewModel(SearchBarViewModel viewModel);
}
