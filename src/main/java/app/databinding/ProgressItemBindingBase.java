/*
 * Holds the views of a progress row (a title, a bar, a progress text and a cancel view) as final
 * public fields. It also holds the ProgressViewModel that a subclass binds, which stays null until
 * it is set.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.progress.ProgressViewModel;

public abstract class ProgressItemBindingBase extends ViewDataBinding {

    protected ProgressViewModel viewModel;

    public final TextView cancelView;

    public final ProgressBar progressBar;

    public final TextView progressText;

    public final TextView titleView;

    protected ProgressItemBindingBase(Object dataBindingComponent, View view, int localFieldCount, TextView titleView, ProgressBar progressBar, TextView progressText, TextView cancelView) {
        super(dataBindingComponent, view, localFieldCount);
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.cancelView = cancelView;
    }
}
