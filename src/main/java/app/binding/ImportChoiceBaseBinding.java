/*
 * Holds the camera and gallery text views of an import-choice layout for a concrete binding to
 * fill, with no model or binding logic of its own.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImportChoiceBaseBinding extends ViewDataBinding {
  public final TextView camera;

  public final TextView gallery;

  protected ImportChoiceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView camera, TextView gallery) {
    super(_bindingComponent, _root, _localFieldCount);
    this.camera = camera;
    this.gallery = gallery;
  }
}
