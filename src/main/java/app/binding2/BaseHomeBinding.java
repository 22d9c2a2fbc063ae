/*
 * Holds final references to ten views of one layout: two LinearLayout containers, a plain View, an
 * ImageView and six TextViews. A concrete subclass locates these views and hands them to the
 * protected constructor, which forwards its first three arguments to ViewDataBinding and stores
 * the rest.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseHomeBinding extends ViewDataBinding {

    public final LinearLayout memberLayout;
    public final TextView memberTimeView;
    public final LinearLayout privilegeLayout;
    public final View fontDivideView;
    public final TextView fontOrderView;
    public final TextView orderView;
    public final TextView reBuyView;
    public final TextView subscriptionPrivilegeView;
    public final ImageView userHeaderView;
    public final TextView userNameView;

    /**
     * Each field is assigned once here and never changes afterward; callers must follow this exact
     * parameter order, because neighbouring TextView parameters share a type and a swapped
     * argument would still compile.
     */
    protected BaseHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout memberLayout, TextView memberTimeView, LinearLayout privilegeLayout, View fontDivideView, TextView fontOrderView, TextView orderView, TextView reBuyView, TextView subscriptionPrivilegeView, ImageView userHeaderView, TextView userNameView) {
        super(_bindingComponent, _root,  _localFieldCount);
        this.memberLayout = memberLayout;
        this.memberTimeView = memberTimeView;
        this.privilegeLayout = privilegeLayout;
        this.fontDivideView = fontDivideView;
        this.fontOrderView = fontOrderView;
        this.orderView = orderView;
        this.reBuyView = reBuyView;
        this.subscriptionPrivilegeView = subscriptionPrivilegeView;
        this.userHeaderView = userHeaderView;
        this.userNameView = userNameView;
    }

}
