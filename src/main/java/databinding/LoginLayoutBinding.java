package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoginLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llLayout;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final Button loginButton;

    protected LoginLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llLayout, ProgressBar loadingView, ImageView imageView, TextView textView, Button loginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llLayout = llLayout;
        this.loadingView = loadingView;
        this.imageView = imageView;
        this.textView = textView;
        this.loginButton = loginButton;
    }
}
