/*
 * Base binding of the subscription screen: exposes its RecyclerView to callers and holds the
 * PayViewModel that the subclass's setViewModel stores and getViewModel returns.
 */
package user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class MySubscriptionActivityBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Null before setViewModel runs, or after null is passed to it.
     */
    @Nullable
    protected app.pay.viewmodel2.PayViewModel mViewModel;

    protected MySubscriptionActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable app.pay.viewmodel2.PayViewModel viewModel);

    @Nullable
    public app.pay.viewmodel2.PayViewModel getViewModel() {
        return mViewModel;
    }
}
