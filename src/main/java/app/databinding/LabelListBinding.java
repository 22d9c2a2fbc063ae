/*
 * Exposes an arrow image, a RecyclerView, its FrameLayout container and a separate LinearLayout
 * container. It also holds the LabelManagementViewModel that a subclass uses to move the list and
 * container and to fade the LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;

public abstract class LabelListBinding extends ViewDataBinding {
  public final ImageView arrow;

  public final RecyclerView labelList;

  public final FrameLayout listContainer;

  public final LinearLayout emptyContainer;

  /**
   * Null until setViewModel runs; subclasses read it on each binding pass.
   */
  protected LabelManagementViewModel mViewModel;

  protected LabelListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, RecyclerView labelList, FrameLayout listContainer,
      LinearLayout emptyContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.labelList = labelList;
    this.listContainer = listContainer;
    this.emptyContainer = emptyContainer;
  }

  /**
   * Implementations store the model and defer view updates to the next binding pass.
   */
  public abstract void setViewModel(LabelManagementViewModel viewModel);
}
