/*
 * Abstract data-binding holder for a list screen that pairs an EmptyRecyclerView with a
 * ViewStubProxy for its empty stub, bound to a RecyclerViewModel that subclasses store through
 * setViewModel.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

import app.listview.RecyclerViewModel;

public abstract class RecyclerListBinding extends ViewDataBinding {
  public final ViewStubProxy emptyStub;

  public final EmptyRecyclerView recyclerList;

  /**
   * Set by the subclass's setViewModel and null until then.
   */
  protected RecyclerViewModel mViewModel;

  protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy emptyStub, EmptyRecyclerView recyclerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyStub = emptyStub;
    this.recyclerList = recyclerList;
  }

  public abstract void setViewModel(RecyclerViewModel viewModel);
}
