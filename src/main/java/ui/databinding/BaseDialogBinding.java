/*
 * Base data-binding class that exposes a dialog's banner image, cancel and go-to buttons and text
 * view as final fields, set once by the subclass constructor through the super call.
 */
package ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;

public abstract class BaseDialogBinding extends ViewDataBinding {

    public final ImageView banner;

    public final KSRippleTextView cancelButton;

    public final KSRippleTextView gotoButton;

    public final TextView textView;

    protected BaseDialogBinding(Object bindingComponent, View root, int localFieldCount, ImageView banner,
        KSRippleTextView cancelButton, KSRippleTextView gotoButton, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.banner = banner;
        this.cancelButton = cancelButton;
        this.gotoButton = gotoButton;
        this.textView = textView;
    }
}
