/*
 * Gives typed access to the views of a preview layout: a cover image, a ConvertPreviewView inside
 * a FrameLayout, and a LinearLayout row with a progress text. No setter is declared, so callers
 * update these views directly through the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.preview.view.ConvertPreviewView;

public abstract class ConvertPreviewBinding extends ViewDataBinding {
  public final ImageView coverImg;

  public final ConvertPreviewView docPreView;

  public final FrameLayout flDocPrev;

  public final LinearLayout llProgress;

  public final TextView progressText;

  /**
   * Views are stored in the order received, so the caller's argument order must match this
   * signature.
   */
  protected ConvertPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImg, ConvertPreviewView docPreView, FrameLayout flDocPrev,
      LinearLayout llProgress, TextView progressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImg = coverImg;
    this.docPreView = docPreView;
    this.flDocPrev = flDocPrev;
    this.llProgress = llProgress;
    this.progressText = progressText;
  }
}
