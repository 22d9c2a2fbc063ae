/*
 * Declares the view references and the two bound view models of the PDF editor screen's data
 * binding, and leaves the binding logic to a subclass. A subclass constructor finds each view and
 * passes it to the constructor here, which only stores it. The setters for the FontViewModel and
 * the EditorViewModel are abstract, so the subclass marks its own state dirty and rebinds when
 * either one changes.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;


import app.editor2.EditorViewModel;
import editor.font.FontViewModel;

public abstract class EditorBaseBinding extends ViewDataBinding {
  public final RelativeLayout bottomLayout;

  public final FrameLayout fontPanelContainer;

  public final ImageView backIcon;

  public final View fontTipAnchor;

  public final AppCompatImageView imageToolIcon;

  public final TextView doneText;

  public final LinearLayout titleBar;

  public final AppCompatImageView textToolIcon;

  public final ImageView undoIcon;

  /**
   * This is a nested binding for an included layout, not a plain view, and the same is true of
   * fontToolbar.
   */
  public final TextEditBaseBinding insertTextPanel;

  public final TextView titleText;

  public final ImageView redoIcon;

  public final RelativeLayout renderContainer;

  public final LinearLayout topLayout;

  public final ColorPanelBindingBase fontToolbar;

  /**
   * Stays null until a subclass's setFontViewModel stores a model, so any reader has to check it.
   */
  protected FontViewModel viewModel;

  protected EditorViewModel actions;

  /**
   * The parameters come in a different order from the field declarations, so callers must match
   * views to parameters by name, not by position.
   */
  protected EditorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView textToolIcon, ImageView undoIcon, RelativeLayout bottomLayout,
      View fontTipAnchor, TextView titleText, ImageView redoIcon, ImageView backIcon,
      TextEditBaseBinding insertTextPanel, FrameLayout fontPanelContainer, ColorPanelBindingBase fontToolbar,
      LinearLayout titleBar, RelativeLayout renderContainer, AppCompatImageView imageToolIcon,
      LinearLayout topLayout, TextView doneText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.fontPanelContainer = fontPanelContainer;
    this.backIcon = backIcon;
    this.fontTipAnchor = fontTipAnchor;
    this.imageToolIcon = imageToolIcon;
    this.doneText = doneText;
    this.titleBar = titleBar;
    this.textToolIcon = textToolIcon;
    this.undoIcon = undoIcon;
    this.insertTextPanel = insertTextPanel;
    this.titleText = titleText;
    this.redoIcon = redoIcon;
    this.renderContainer = renderContainer;
    this.topLayout = topLayout;
    this.fontToolbar = fontToolbar;
  }

  public abstract void setFontViewModel(FontViewModel viewModel);

  public abstract void setToolViewModel(EditorViewModel actions);
}
