/*
 * Declares the base binding for a layout with four text views, one button and one plain view. Each
 * is kept as a public final reference, set once by the protected constructor. There are no bound
 * variables, and the rebinding methods are left to a subclass.
 */
package app.databinding3;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogButtonsBinding extends ViewDataBinding {
    public final TextView firstText;
    public final Button button;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final View extraView;

    protected DialogButtonsBinding(Object bindingComponent, View root, int localFieldCount,
        TextView firstText, Button button, TextView secondText, TextView thirdText,
        TextView fourthText, View extraView) {
        // The base class gets the component, root view and local field count before any view
        // reference is stored.
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.button = button;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.extraView = extraView;
    }
}
