/*
 * Holds the views of a save-state layout: its root RelativeLayout, a background image, a state
 * icon, a state text and a title. The root is a public base field here, so the subclass uses it
 * instead of keeping its own root reference.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SaveStateBaseBinding extends ViewDataBinding {
  public final ImageView contextBg;

  public final ImageView iconState;

  public final RelativeLayout rootLayout;

  public final TextView saveState;

  public final TextView title;

  protected SaveStateBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView contextBg, ImageView iconState, TextView saveState,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contextBg = contextBg;
    this.iconState = iconState;
    this.saveState = saveState;
    this.title = title;
  }
}
