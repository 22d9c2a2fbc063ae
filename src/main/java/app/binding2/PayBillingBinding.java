/*
 * Base binding that exposes the billingContainer LinearLayout, assigned once through the
 * constructor; it declares no variables or setters.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PayBillingBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout billingContainer;

    protected PayBillingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout billingContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.billingContainer = billingContainer;
    }
}
