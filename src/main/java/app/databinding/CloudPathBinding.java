/*
 * Exposes a path bar of LinearLayouts and a text view inside a horizontal scroller, a refreshable
 * list, and the nested binding of an included layout as final fields. It also holds the
 * RefreshViewModel that a subclass binds to them. Callers supply the model through setViewModel,
 * and the subclass decides which views follow it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import ui.viewmodel.RefreshViewModel;

public abstract class CloudPathBinding extends ViewDataBinding {
  public final TextView firstPathText;

  public final LinearLayout folderPath;

  /**
   * This is the binding of an included layout, not a plain view, and the subclass keeps it
   * supplied with this binding's view model.
   */
  public final CloudUnsignLayoutBinding unsignLayout;

  public final LinearLayout pathContainer;

  public final BouncyHorizontalScrollView pathScrollView;

  public final RecyclerView recyclerContent;

  public final KSwipeRefreshLayout swipeRefresh;

  public final LinearLayout scrollContainer;

  /**
   * Null until setViewModel is called; subclasses read it on each binding pass.
   */
  protected RefreshViewModel mViewModel;

  protected CloudPathBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstPathText, LinearLayout folderPath, CloudUnsignLayoutBinding unsignLayout,
      LinearLayout pathContainer, BouncyHorizontalScrollView pathScrollView,
      RecyclerView recyclerContent, KSwipeRefreshLayout swipeRefresh,
      LinearLayout scrollContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstPathText = firstPathText;
    this.folderPath = folderPath;
    this.unsignLayout = unsignLayout;
    this.pathContainer = pathContainer;
    this.pathScrollView = pathScrollView;
    this.recyclerContent = recyclerContent;
    this.swipeRefresh = swipeRefresh;
    this.scrollContainer = scrollContainer;
  }

  /**
   * Implementations store the model and schedule a rebind rather than updating views immediately.
   */
  public abstract void setViewModel(RefreshViewModel viewModel);
}
