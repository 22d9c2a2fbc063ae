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

/**
 * Base for the editor screen binding. Holds the views the layout exposes and two variables;
 * subclasses assign every view field once in the constructor and read viewModel and actions when
 * they rebind.
 */
public abstract class EditorBaseBinding extends ViewDataBinding {
  public final RelativeLayout bottomLayout;

  public final FrameLayout contentFrame;

  public final ImageView bottomIcon;

  public final View centerView;

  public final AppCompatImageView titleText;

  public final TextView doneText;

  public final LinearLayout titleBar;

  public final AppCompatImageView nightModeIcon;

  public final ImageView undoButton;

  public final InsertTextBinding insertTextPanel;

  public final TextView pageNumberText;

  public final ImageView closeIcon;

  public final RelativeLayout rootView;

  public final LinearLayout topLayout;

  public final FontLayoutBinding fontLayout;

  protected FontViewModel viewModel;

  protected EditorViewModel actions;

  /**
   * Views arrive by position, not by name, and the parameter order differs from the field order.
   * Any reorder here must be mirrored in every subclass super call, or views of the same type land
   * in the wrong field.
   */
  protected EditorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView nightModeIcon, ImageView undoButton, RelativeLayout bottomLayout,
      View centerView, TextView pageNumberText, ImageView closeIcon, ImageView bottomIcon,
      InsertTextBinding insertTextPanel, FrameLayout contentFrame, FontLayoutBinding fontLayout,
      LinearLayout titleBar, RelativeLayout rootView, AppCompatImageView titleText,
      LinearLayout topLayout, TextView doneText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.contentFrame = contentFrame;
    this.bottomIcon = bottomIcon;
    this.centerView = centerView;
    this.titleText = titleText;
    this.doneText = doneText;
    this.titleBar = titleBar;
    this.nightModeIcon = nightModeIcon;
    this.undoButton = undoButton;
    this.insertTextPanel = insertTextPanel;
    this.pageNumberText = pageNumberText;
    this.closeIcon = closeIcon;
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.fontLayout = fontLayout;
  }

  public abstract void setViewModel(FontViewModel viewModel);

  public abstract void setActions(EditorViewModel actions);
}
