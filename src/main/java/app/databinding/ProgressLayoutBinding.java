package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llLoadLayout;
    @NonNull
    public final ProgressBar progressBar;

    protected ProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llLoadLayout, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llLoadLayout = llLoadLayout;
        this.progressBar = progressBar;
    }
}
