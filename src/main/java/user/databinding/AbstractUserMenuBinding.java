/*
 * Holds the final view references for a user menu item layout (an icon, an arrow, three linear
 * layouts and six text views) plus a protected CenterViewModel field. The class declares no setter
 * or getter for that model, so only subclass code reads or writes it.
 */
package user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.center.profile.CenterViewModel;

public abstract class AbstractUserMenuBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView tertiaryText;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView buttonText;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final TextView badgeText;
    /**
     * Never assigned in this class, so it remains null until a subclass stores a model.
     */
    protected CenterViewModel mItemModel;

    /**
     * Each argument is stored in its matching final field in parameter order, so a subclass must
     * pass views in exactly this order; swapping two arguments of the same type still compiles but
     * binds the wrong view.
     */
    protected AbstractUserMenuBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, LinearLayout containerLayout, LinearLayout actionLayout, LinearLayout footerLayout, TextView primaryText, TextView secondaryText, TextView tertiaryText, TextView captionText, TextView buttonText, ImageView arrowImage, TextView badgeText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.containerLayout = containerLayout;
        this.actionLayout = actionLayout;
        this.footerLayout = footerLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.captionText = captionText;
        this.buttonText = buttonText;
        this.arrowImage = arrowImage;
        this.badgeText = badgeText;
    }

}
