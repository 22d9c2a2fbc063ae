/*
 * Abstract binding that exposes a cancel ImageView and a signCloud TextView as public final
 * fields. They are stored after the other constructor arguments go to ViewDataBinding.
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SignCloudBinding extends ViewDataBinding {
    public final ImageView cancel;
    public final TextView signCloud;

    protected SignCloudBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView cancel
        , TextView signCloud
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cancel = cancel;
        this.signCloud = signCloud;
    }

}
