/*
 * Abstract data-binding holder for a layout with a FrameLayout root and one TextView; subclasses
 * map the views and pass them in, and both fields stay fixed after construction.
 */
package app.login.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameTextBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final TextView symbolText;
    protected FrameTextBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootFrame, TextView symbolText) {
        super(bindingComponent, root, localFieldCount);
        this.rootFrame = rootFrame;
        this.symbolText = symbolText;
    }
}
