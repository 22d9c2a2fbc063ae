/*
 * Declares the base binding for a PIN entry layout: a cancel text view, a confirm text view and a
 * PinCodeView. Each is stored once as a public final reference, and no variables are bound.
 */
package app.databinding3;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.PinCodeView;

public abstract class PinCodeBinding extends ViewDataBinding {

    // views
    public final TextView cancelButton;
    public final TextView confirmButton;
    public final PinCodeView pinCode;

    /**
     * Subclasses must supply the views in this order.
     */
    protected PinCodeBinding(Object bindingComponent, View root, int localFieldCount,
        TextView cancelButton,
        TextView confirmButton, PinCodeView pinCode) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.pinCode = pinCode;
    }
}
