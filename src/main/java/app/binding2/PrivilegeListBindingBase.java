/*
 * Exposes the recycler view and the explanation text of a privilege list layout as public final
 * fields, set once by the subclass constructor after lookup by id.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public abstract class PrivilegeListBindingBase extends ViewDataBinding {
  public final RecyclerView rvMemberPrivilege;

  public final TextView tvPriceExplanation;

  protected PrivilegeListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvMemberPrivilege, TextView tvPriceExplanation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMemberPrivilege = rvMemberPrivilege;
    this.tvPriceExplanation = tvPriceExplanation;
  }
}
