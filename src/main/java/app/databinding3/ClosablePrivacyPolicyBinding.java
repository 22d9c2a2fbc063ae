/*
 * Abstract data-binding holder for a closable privacy-policy layout that keeps five views as
 * public final fields, so callers reach them without findViewById. A subclass looks the views up
 * and passes them in, and the constructor hands the other arguments to ViewDataBinding.
 */
package app.databinding3;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ClosablePrivacyPolicyBinding extends ViewDataBinding {
    public final TextView adsPromptDes;
    public final Button agree;
    public final ImageView close;
    public final TextView desc;
    public final TextView privacyPolicy;

    protected ClosablePrivacyPolicyBinding(Object bindingComponent, View root, int localFieldCount
        , TextView adsPromptDes
        , Button agree
        , ImageView close
        , TextView desc
        , TextView privacyPolicy
    ) {
        super(bindingComponent, root, localFieldCount);
        this.adsPromptDes = adsPromptDes;
        this.agree = agree;
        this.close = close;
        this.desc = desc;
        this.privacyPolicy = privacyPolicy;
    }

}
