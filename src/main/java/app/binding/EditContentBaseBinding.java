/*
 * Exposes the views of a search-and-edit bar as final public fields, together with the
 * SearchViewModel variable that drives them. The constructor stores views that the subclass has
 * already resolved and forwards the observable-slot count to ViewDataBinding. setEditViewModel is
 * left to the subclass, which must record the model and schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.pdf.search3.SearchViewModel;

public abstract class EditContentBaseBinding extends ViewDataBinding {

  public final ImageView backIcon;
  public final FrameLayout cancelLayout;
  public final ImageView saveIcon;
  public final FrameLayout saveLayout;
  public final ImageView shareIcon;
  public final EditText inputText;
  public final ImageView undoIcon;
  public final ImageView redoIcon;
  public final LinearLayout toolsLayout;
  /**
   * Null until setEditViewModel runs; the subclass reads it at rebind, click and text-change time
   * and checks it for null on each read.
   */
  protected SearchViewModel editViewModel;

  protected EditContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView backIcon, FrameLayout cancelLayout, ImageView saveIcon, FrameLayout saveLayout
      , ImageView shareIcon, EditText inputText, ImageView undoIcon, ImageView redoIcon
      , LinearLayout toolsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.cancelLayout = cancelLayout;
    this.saveIcon = saveIcon;
    this.saveLayout = saveLayout;
    this.shareIcon = shareIcon;
    this.inputText = inputText;
    this.undoIcon = undoIcon;
    this.redoIcon = redoIcon;
    this.toolsLayout = toolsLayout;
  }

  public abstract void setEditViewModel(SearchViewModel editViewModel);

}
