/*
 * Abstract binding base holding final references to five views of a preview layout: an image, a
 * ConvertPreviewView, a frame, a linear layout and a status text. A subclass maps the layout and
 * passes the views to the constructor, which stores them; it declares no observable state of its
 * own.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.preview.view.ConvertPreviewView;

public abstract class ConvertPreviewBinding extends ViewDataBinding {
  public final ImageView imageView;

  public final ConvertPreviewView previewView;

  public final FrameLayout frameLayout;

  public final LinearLayout linearLayout;

  public final TextView statusText;

  protected ConvertPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ConvertPreviewView previewView, FrameLayout frameLayout,
      LinearLayout linearLayout, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.previewView = previewView;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.statusText = statusText;
  }
}
