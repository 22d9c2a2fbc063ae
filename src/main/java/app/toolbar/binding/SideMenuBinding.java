/*
 * Abstract data-binding holder for the side drawer: it keeps the DrawerLayout root, the menu and
 * top icons, tab labels, layouts and two ViewStubProxy entries, and an OutlineViewModel presenter.
 * DrawerMenuBinding fills the fields from its bindings array and implements setPresenter.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import pdf.reader.outline.OutlineViewModel;

public abstract class SideMenuBinding extends ViewDataBinding {
  public final ImageView menuButton;

  public final ViewStubProxy bookmarkStub;

  public final ViewStubProxy catalogStub;

  public final DrawerLayout drawerLayout;

  public final ImageView topIcon;

  public final ConstraintLayout sideLayout;

  public final TextView tabLine;

  public final TextView tabMoveLine;

  public final LinearLayout topLayout;

  /**
   * Read by DrawerMenuBinding's click handler each time a view is clicked, so it may be replaced
   * at any time and may be null.
   */
  protected OutlineViewModel mPresenter;

  /**
   * bookmarkStub and catalogStub share a type, as do menuButton and topIcon and the two TextViews,
   * so swapped arguments compile but bind the wrong views.
   */
  protected SideMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView menuButton, ViewStubProxy bookmarkStub, ViewStubProxy catalogStub,
      DrawerLayout drawerLayout, ImageView topIcon, ConstraintLayout sideLayout,
      TextView tabLine, TextView tabMoveLine, LinearLayout topLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuButton = menuButton;
    this.bookmarkStub = bookmarkStub;
    this.catalogStub = catalogStub;
    this.drawerLayout = drawerLayout;
    this.topIcon = topIcon;
    this.sideLayout = sideLayout;
    this.tabLine = tabLine;
    this.tabMoveLine = tabMoveLine;
    this.topLayout = topLayout;
  }

  /**
   * DrawerMenuBinding stores the presenter, marks a dirty bit and requests a rebind; null is
   * accepted and makes every click a no-op.
   */
  public abstract void setPresenter(OutlineViewModel presenter);
}
