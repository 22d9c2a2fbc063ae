/*
 * Holds the two views an empty-list layout exposes to callers. The subclass constructor sets them
 * once after resolving them by id, and the stub stays behind a proxy so it can be inflated later.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public abstract class EmptyListBindingBase extends ViewDataBinding {
  public final EmptyRecyclerView emptyRecyclerView;

  public final ViewStubProxy emptyStub;

  protected EmptyListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyRecyclerView emptyRecyclerView, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyRecyclerView = emptyRecyclerView;
    this.emptyStub = emptyStub;
  }
}
