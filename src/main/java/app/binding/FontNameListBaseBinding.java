/*
 * Base binding that holds the font list RecyclerView, set once in the constructor; a subclass
 * passes the view and its count of observable fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FontNameListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView fontList;

    protected FontNameListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView fontList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fontList = fontList;
    }
}
