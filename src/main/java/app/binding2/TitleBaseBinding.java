/*
 * Abstract ViewDataBinding base exposing one TextView, supplied once by a subclass through the
 * protected constructor and fixed afterward.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {

    public final TextView titleView;

    protected TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView) {
        super(_bindingComponent, _root,  _localFieldCount);
        this.titleView = titleView;
    }

}
