/*
 * Abstract binding base for a loading layout that keeps its text view in one final field, set once
 * by the constructor from the subclass's mapped views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseLoadingBinding extends ViewDataBinding {
    @NonNull
    public final TextView loadingTv;

    protected BaseLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView loadingTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingTv = loadingTv;
    }
}
