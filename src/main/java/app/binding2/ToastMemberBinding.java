/*
 * Base binding for a toast layout with a message TextView and an action TextView named button,
 * both final and set once by the subclass constructor.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ToastMemberBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView button;
    @NonNull
    public final android.widget.TextView messageView;

    protected ToastMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView button, android.widget.TextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.messageView = messageView;
    }
}
