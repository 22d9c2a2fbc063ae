/*
 * Declares the base binding for a layout with one ImageView, closeButton, stored once as a public
 * final reference.
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ScanCloseBinding extends ViewDataBinding {

    public final ImageView closeButton;

    protected ScanCloseBinding(Object bindingComponent, View root, int localFieldCount,
        ImageView closeButton) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;

    }


}
