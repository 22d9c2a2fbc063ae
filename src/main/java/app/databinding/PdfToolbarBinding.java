/*
 * Gives typed access to a toolbar, a shadow view, a tab layout and a view pager from one inflated
 * layout. Linking the tabs to the pager is left to callers, since this class only stores the
 * references.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.PDFTalLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;

public abstract class PdfToolbarBinding extends ViewDataBinding {
  public final PDFTalLayout ptlToolTablayout;

  public final View shadow;

  public final KSToolbar toolbar;

  public final PDFViewPager viewPager;

  protected PdfToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PDFTalLayout ptlToolTablayout, View shadow, KSToolbar toolbar, PDFViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ptlToolTablayout = ptlToolTablayout;
    this.shadow = shadow;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
