/*
 * Abstract binding that exposes a KSRippleImageView and a plain View, ivRedDot, as public final
 * fields. The constructor stores them after passing the remaining arguments to ViewDataBinding.
 */
package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class LogoBadgeBinding extends ViewDataBinding {
    public final KSRippleImageView ivLogo;
    public final View ivRedDot;

    protected LogoBadgeBinding(Object bindingComponent, View root, int localFieldCount
        , KSRippleImageView ivLogo
        , View ivRedDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivLogo = ivLogo;
        this.ivRedDot = ivRedDot;
    }

}
