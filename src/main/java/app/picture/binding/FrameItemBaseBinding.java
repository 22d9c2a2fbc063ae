/*
 * Holds the single FrameLayout of a frame-item layout in a public final field, set once by the
 * subclass constructor.
 */
package app.picture.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameItemBaseBinding extends ViewDataBinding {
  public final FrameLayout container;

  protected FrameItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
