/*
 * Abstract binding for a privacy-policy screen that keeps its logo, title, description, policy
 * text, agree button and ads note as public final fields. A subclass finds these six views and
 * passes them in. The constructor first forwards the binding component, root and local field count
 * to ViewDataBinding.
 */
package app.databinding3;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PrivacyPolicyBinding extends ViewDataBinding {
    public final TextView adsPromptDes;
    public final Button agree;
    public final ImageView appLogo;
    public final TextView appTitle;
    public final TextView desc;
    public final TextView privacyPolicy;

    protected PrivacyPolicyBinding(Object bindingComponent, View root, int localFieldCount
        , TextView adsPromptDes
        , Button agree
        , ImageView appLogo
        , TextView appTitle
        , TextView desc
        , TextView privacyPolicy
    ) {
        super(bindingComponent, root, localFieldCount);
        this.adsPromptDes = adsPromptDes;
        this.agree = agree;
        this.appLogo = appLogo;
        this.appTitle = appTitle;
        this.desc = desc;
        this.privacyPolicy = privacyPolicy;
    }

}
