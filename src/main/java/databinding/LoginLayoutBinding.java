package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the cloud-drive sign-in row: its layout, the loading view hidden once it is measured,
 * the picture, the message and the sign-in button.
 */
public abstract class LoginLayoutBinding extends ViewDataBinding {

    public final LinearLayout llLayout;

    public final View loadingView;

    public final ImageView imageView;

    public final TextView textView;

    public final TextView loginButton;

    protected LoginLayoutBinding(Object dataBindingComponent, View view, int localFieldCount, LinearLayout llLayout, View loadingView, ImageView imageView, TextView textView, TextView loginButton) {
        super(dataBindingComponent, view, localFieldCount);
        this.llLayout = llLayout;
        this.loadingView = loadingView;
        this.imageView = imageView;
        this.textView = textView;
        this.loginButton = loginButton;
    }
}
