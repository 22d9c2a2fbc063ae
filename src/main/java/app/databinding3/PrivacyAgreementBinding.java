/*
 * Abstract binding for a privacy-agreement screen that holds nine views as public final fields.
 * They are the logo, title and description, an items RelativeLayout, an agreement CheckBox,
 * privacy and end-user texts, an agree button and an ads note. A subclass finds the views and
 * passes them in, and the constructor forwards the first three arguments to ViewDataBinding before
 * storing the rest unchanged.
 */
package app.databinding3;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PrivacyAgreementBinding extends ViewDataBinding {
    public final TextView adsPromptDes;
    public final Button agree;
    public final CheckBox agreementCb;
    public final ImageView appLogo;
    public final TextView appTitle;
    public final TextView desc;
    public final RelativeLayout items;
    public final TextView tvEndUser;
    public final TextView tvPrivacy;

    protected PrivacyAgreementBinding(Object bindingComponent, View root, int localFieldCount
        , TextView adsPromptDes
        , Button agree
        , CheckBox agreementCb
        , ImageView appLogo
        , TextView appTitle
        , TextView desc
        , RelativeLayout items
        , TextView tvEndUser
        , TextView tvPrivacy
    ) {
        super(bindingComponent, root, localFieldCount);
        this.adsPromptDes = adsPromptDes;
        this.agree = agree;
        this.agreementCb = agreementCb;
        this.appLogo = appLogo;
        this.appTitle = appTitle;
        this.desc = desc;
        this.items = items;
        this.tvEndUser = tvEndUser;
        this.tvPrivacy = tvPrivacy;
    }

}
