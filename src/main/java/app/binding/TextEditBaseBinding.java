/*
 * Holds the views of a text-entry layout (background, icon, input container, FreeTextEditText,
 * spacer and toolbar) together with the TextEditViewModel that handles its actions. The
 * constructor stores views the subclass has already resolved. setViewModel is left to the
 * subclass, while getViewModel returns whatever was last stored.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.edit.content.insert.FreeTextEditText;
import editor.text.TextEditViewModel;

public abstract class TextEditBaseBinding extends ViewDataBinding {

  public final RelativeLayout background;
  public final AppCompatImageView icon;
  public final FrameLayout inputLayout;
  public final FreeTextEditText editText;
  public final View spaceView;
  public final RelativeLayout toolbarLayout;
  /**
   * Null until setViewModel runs; the subclass reads it only when a click arrives.
   */
  protected TextEditViewModel viewModel;

  protected TextEditBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , RelativeLayout background, AppCompatImageView icon, FrameLayout inputLayout
      , FreeTextEditText editText, View spaceView, RelativeLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.icon = icon;
    this.inputLayout = inputLayout;
    this.editText = editText;
    this.spaceView = spaceView;
    this.toolbarLayout = toolbarLayout;
  }

  public abstract void setViewModel(TextEditViewModel viewModel);

  public TextEditViewModel getViewModel() {
    return viewModel;
  }

}
