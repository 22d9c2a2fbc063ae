/*
 * Base binding that exposes a single TextView named button, assigned once in the constructor; it
 * declares no variables.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FontLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView button;

    protected FontLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }
}
