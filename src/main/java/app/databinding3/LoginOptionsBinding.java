/*
 * Declares the base binding for a login options layout. It holds a close image, two label text
 * views, three SwitchCompat toggles and two further text views (learnMore and
 * otherPartnersDescription). All are public final references, set once by the protected
 * constructor, and no variables are bound.
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class LoginOptionsBinding extends ViewDataBinding {
    public final TextView facebookLabel;
    public final TextView googleLabel;
    public final ImageView closeButton;
    public final SwitchCompat facebookSwitch;
    public final SwitchCompat googleSwitch;
    public final TextView learnMore;
    public final SwitchCompat otherPartnersButton;
    public final TextView otherPartnersDescription;

    /**
     * The parameter order is the contract the subclass meets slot by slot, so adding a view means
     * changing both signatures together.
     */
    protected LoginOptionsBinding(Object bindingComponent, View root, int localFieldCount,
        TextView facebookLabel,
        TextView googleLabel,
        ImageView closeButton,
        SwitchCompat facebookSwitch, SwitchCompat googleSwitch, TextView learnMore,
        SwitchCompat otherPartnersButton, TextView otherPartnersDescription) {
        super(bindingComponent, root, localFieldCount);
        this.facebookLabel = facebookLabel;
        this.googleLabel = googleLabel;
        this.closeButton = closeButton;
        this.facebookSwitch = facebookSwitch;
        this.googleSwitch = googleSwitch;
        this.learnMore = learnMore;
        this.otherPartnersButton = otherPartnersButton;
        this.otherPartnersDescription = otherPartnersDescription;
    }
}
