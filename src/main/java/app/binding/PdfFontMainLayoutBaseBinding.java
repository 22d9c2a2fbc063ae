/*
 * Declares an abstract binding for a font settings layout that holds thirteen views (five
 * FrameLayout containers, two GridLayouts, four icons and two labels) and two variables, a
 * FontViewModel and a FontMainFragment. The constructor hands the binding component, root and
 * local field count to ViewDataBinding, then stores each view in a public final field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import editor.font.FontMainFragment;
import editor.font.FontViewModel;

public abstract class PdfFontMainLayoutBaseBinding extends ViewDataBinding {
  protected PdfFontMainLayoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout boldContainer, FrameLayout italicContainer, FrameLayout underlineContainer,
      FrameLayout strikeContainer, FrameLayout colorContainer, GridLayout styleGrid,
      GridLayout sizeGrid, ImageView boldIcon, ImageView italicIcon, ImageView underlineIcon,
      ImageView strikeIcon, TextView sizeLabel, TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boldContainer = boldContainer;
    this.italicContainer = italicContainer;
    this.underlineContainer = underlineContainer;
    this.strikeContainer = strikeContainer;
    this.colorContainer = colorContainer;
    this.styleGrid = styleGrid;
    this.sizeGrid = sizeGrid;
    this.boldIcon = boldIcon;
    this.italicIcon = italicIcon;
    this.underlineIcon = underlineIcon;
    this.strikeIcon = strikeIcon;
    this.sizeLabel = sizeLabel;
    this.titleLabel = titleLabel;
  }

  public final FrameLayout boldContainer;

  public final FrameLayout italicContainer;

  public final FrameLayout underlineContainer;

  public final FrameLayout strikeContainer;

  public final FrameLayout colorContainer;

  public final GridLayout styleGrid;

  public final GridLayout sizeGrid;

  public final ImageView boldIcon;

  public final ImageView italicIcon;

  public final ImageView underlineIcon;

  public final ImageView strikeIcon;

  public final TextView sizeLabel;

  public final TextView titleLabel;

  /**
   * Subclasses implement the two setters below; these fields are protected so those setters can
   * store the values.
   */
  protected FontViewModel viewModel;

  protected FontMainFragment styleViewModel;

  public abstract void setViewModel(FontViewModel viewModel);

  /**
   * The FontMainFragment variable has its own setter, separate from setViewModel, so either can
   * change without the other.
   */
  public abstract void setStyleViewModel(FontMainFragment styleViewModel);

}
