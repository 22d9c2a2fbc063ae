/*
 * Abstract data binding base that keeps its layout's progress bar in one final field, set once by
 * the constructor from the view a subclass resolves and passes in.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFileSelectorJumpBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar loadingView;

    protected ActivityFileSelectorJumpBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar loadingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
    }
}
