/*
 * Exposes three TextViews and a ProgressBar of a progress row as public final fields, which a
 * subclass assigns once through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressItemBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView tertiaryText;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The three TextView parameters are positional, and the subclass decides which view lands in
     * each, so their names alone do not tell which text each one shows.
     */
    protected ProgressItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView primaryText, TextView secondaryText, TextView tertiaryText
        , ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.progressBar = progressBar;
    }

}
