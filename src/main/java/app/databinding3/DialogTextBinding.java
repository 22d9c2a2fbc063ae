/*
 * Holds the three text views of a dialog layout (cancel, ok and subTitle) as final public
 * references that a subclass fills once through the protected constructor; no variables are bound.
 */
package app.databinding3;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogTextBinding extends ViewDataBinding {

    public final TextView cancel;
    public final TextView ok;
    public final TextView subTitle;

    protected DialogTextBinding(Object bindingComponent, View root, int localFieldCount,
        TextView cancel,
        TextView ok, TextView subTitle) {
        super(bindingComponent, root, localFieldCount);
        this.cancel = cancel;
        this.ok = ok;
        this.subTitle = subTitle;
    }
}
