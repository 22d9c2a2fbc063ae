/*
 * Holds the views of a toolbar area: a LinearLayoutCompat container, title and subtitle text, a
 * KSToolbar and a ViewPager. The constructor stores each view a subclass passes in a public final
 * field, once, and no data is bound here.
 */
package app.picture.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
  public final LinearLayoutCompat toolbarContainer;

  public final TextView titleText;

  public final AppCompatTextView subtitleText;

  public final KSToolbar toolbar;

  public final ViewPager viewPager;

  /**
   * Arguments are stored in this parameter order. titleText is a TextView while subtitleText is an
   * AppCompatTextView, so a subclass's casts must follow this order.
   */
  protected ToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat toolbarContainer, TextView titleText, AppCompatTextView subtitleText,
      KSToolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarContainer = toolbarContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
