/*
 * Declares the base binding for a loading layout. It holds a content text view, a progress bar, a
 * progress text view, a plain View named progressRoot and a split text view, each as a public
 * final reference set once by the constructor. No variables are bound.
 */
package app.databinding3;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding extends ViewDataBinding {
    // views
    public final TextView content;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final View progressRoot;
    public final TextView split;

    protected LoadingBinding(Object bindingComponent, View root, int localFieldCount,
        TextView content,
        ProgressBar progressBar, TextView progressText, View progressRoot, TextView split) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.progressRoot = progressRoot;
        this.split = split;
    }


}
