/*
 * Abstract base binding that exposes the three login buttons of a dialog layout as public fields.
 * A subclass finds the views and passes them to the constructor, which stores them once.
 */
package app.login.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LoginDialogBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView dropboxButton;
    @NonNull
    public final android.widget.TextView facebookButton;
    @NonNull
    public final android.widget.TextView twitterButton;

    /**
     * _localFieldCount is the number of observable fields that the subclass watches.
     */
    protected LoginDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView dropboxButton, android.widget.TextView facebookButton, android.widget.TextView twitterButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dropboxButton = dropboxButton;
        this.facebookButton = facebookButton;
        this.twitterButton = twitterButton;
    }
}
