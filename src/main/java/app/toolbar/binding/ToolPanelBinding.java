/*
 * Abstract data-binding holder for an annotation tool panel layout. It keeps final references to
 * the panel's back button, pen, highlight, stroke, undo, redo, sketch, erase, clear, lasso, text
 * and shape views, the color list and the SketchPadView, plus an AnnotationViewModel that
 * subclasses store through setViewModel. A subclass constructor passes every view in one call, so
 * that call's argument order is what ties each layout view to its field.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import cn.norvavio.pdf.viewer.annotation.SketchPadView;

import annotation.viewmodel.AnnotationViewModel;

public abstract class ToolPanelBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final LinearLayout penGroup;

  public final LinearLayout eraserGroup;

  public final RelativeLayout penRoot;

  public final KSRippleImageView penButton;

  public final RelativeLayout highlightRoot;

  public final KSRippleImageView highlightButton;

  public final LinearLayout colorGroup;

  public final AppCompatSeekBar strokeSeekBar;

  public final RelativeLayout strokeRoot;

  public final TextView strokeLabel;

  public final ImageView strokeIcon;

  public final ImageView undoIcon;

  public final RelativeLayout undoRoot;

  public final KSRippleImageView undoButton;

  public final RecyclerView colorList;

  public final RelativeLayout redoRoot;

  public final KSRippleImageView redoButton;

  public final AppCompatImageView redoIcon;

  public final RelativeLayout sketchRoot;

  public final SketchPadView sketchPad;

  public final RelativeLayout eraseRoot;

  public final RelativeLayout clearRoot;

  public final LinearLayout lassoRoot;

  public final LinearLayout toolsRow;

  public final TextView moreRow;

  public final RelativeLayout titleLabel;

  public final KSRippleImageView textRoot;

  public final AppCompatImageView textButton;

  public final RelativeLayout textIcon;

  public final KSRippleImageView shapeButton;

  /**
   * Set by the subclass's setViewModel and null until then.
   */
  protected AnnotationViewModel mViewModel;

  /**
   * Many parameters share a type, such as the RelativeLayout roots, the KSRippleImageView buttons
   * and the AppCompatImageView pair, so an argument moved to another position still compiles and
   * silently binds the wrong view; each argument is stored in the field of the same name, in the
   * order given.
   */
  protected ToolPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LinearLayout penGroup, LinearLayout eraserGroup,
      RelativeLayout penRoot, KSRippleImageView penButton,
      RelativeLayout highlightRoot, KSRippleImageView highlightButton,
      LinearLayout colorGroup, AppCompatSeekBar strokeSeekBar,
      RelativeLayout strokeRoot, TextView strokeLabel, ImageView strokeIcon,
      ImageView undoIcon, RelativeLayout undoRoot,
      KSRippleImageView undoButton, RecyclerView colorList, RelativeLayout redoRoot,
      KSRippleImageView redoButton, AppCompatImageView redoIcon, RelativeLayout sketchRoot,
      SketchPadView sketchPad, RelativeLayout eraseRoot, RelativeLayout clearRoot,
      LinearLayout lassoRoot, LinearLayout toolsRow, TextView moreRow,
      RelativeLayout titleLabel, KSRippleImageView textRoot,
      AppCompatImageView textButton, RelativeLayout textIcon, KSRippleImageView shapeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.penGroup = penGroup;
    this.eraserGroup = eraserGroup;
    this.penRoot = penRoot;
    this.penButton = penButton;
    this.highlightRoot = highlightRoot;
    this.highlightButton = highlightButton;
    this.colorGroup = colorGroup;
    this.strokeSeekBar = strokeSeekBar;
    this.strokeRoot = strokeRoot;
    this.strokeLabel = strokeLabel;
    this.strokeIcon = strokeIcon;
    this.undoIcon = undoIcon;
    this.undoRoot = undoRoot;
    this.undoButton = undoButton;
    this.colorList = colorList;
    this.redoRoot = redoRoot;
    this.redoButton = redoButton;
    this.redoIcon = redoIcon;
    this.sketchRoot = sketchRoot;
    this.sketchPad = sketchPad;
    this.eraseRoot = eraseRoot;
    this.clearRoot = clearRoot;
    this.lassoRoot = lassoRoot;
    this.toolsRow = toolsRow;
    this.moreRow = moreRow;
    this.titleLabel = titleLabel;
    this.textRoot = textRoot;
    this.textButton = textButton;
    this.textIcon = textIcon;
    this.shapeButton = shapeButton;
  }

  /**
   * Each subclass decides how a new model reaches the views, usually by storing it in mViewModel
   * and requesting a rebind.
   */
  public abstract void setViewModel(AnnotationViewModel viewModel);
}
