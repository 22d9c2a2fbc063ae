/*
 * Abstract holder for a save progress layout's cancel button, progress bar and progress text; a
 * subclass supplies the three views once.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SaveProgressLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cancelButton;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView progressText;

    /**
     * The arguments are assigned in the order given, so a subclass must pass the cancel button,
     * then the bar, then the text.
     */
    protected SaveProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cancelButton, android.widget.ProgressBar progressBar, android.widget.TextView progressText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }
}
