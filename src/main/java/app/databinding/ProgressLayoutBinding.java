package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the cloud-drive loading row (item_google_drive_load_layout): the row's layout and its
 * progress bar.
 */
public abstract class ProgressLayoutBinding extends ViewDataBinding {

    public final LinearLayout llLoadLayout;

    public final ProgressBar progressBar;

    protected ProgressLayoutBinding(Object dataBindingComponent, View view, int localFieldCount, LinearLayout llLoadLayout, ProgressBar progressBar) {
        super(dataBindingComponent, view, localFieldCount);
        this.llLoadLayout = llLoadLayout;
        this.progressBar = progressBar;
    }
}
