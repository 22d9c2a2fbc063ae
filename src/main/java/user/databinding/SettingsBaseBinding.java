/*
 * Holds the content layout, footer layout and toolbar shared by settings screens, letting
 * subclasses such as AccountSettingsBinding pass these views up from their mapped slots while
 * callers reach them as public final fields.
 */
package user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SettingsBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final KSToolbar toolbar;

  protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, LinearLayout footerLayout, KSToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
  }
}
