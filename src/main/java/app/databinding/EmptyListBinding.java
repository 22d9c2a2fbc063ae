/*
 * Exposes an EmptyRecyclerView and a ViewStubProxy from one inflated layout, so callers reach the
 * list directly and the stub through its proxy.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public abstract class EmptyListBinding extends ViewDataBinding {
  public final EmptyRecyclerView myFileList;

  /**
   * This wraps a view stub, so the real view exists only after the stub is inflated; reach it
   * through the proxy.
   */
  public final ViewStubProxy viewStub;

  protected EmptyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyRecyclerView myFileList, ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myFileList = myFileList;
    this.viewStub = viewStub;
  }
}
