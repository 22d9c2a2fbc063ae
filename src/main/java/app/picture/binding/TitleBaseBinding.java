/*
 * Holds the title TextView of a title layout, which TitleLayoutBinding looks up by id and passes
 * to the constructor once.
 */
package app.picture.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout with a title view
 */
abstract public class TitleBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView title;

    protected TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }
}
