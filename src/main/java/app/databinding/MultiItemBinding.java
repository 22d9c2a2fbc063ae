/*
 * Base binding for a list item with selection and favorite check boxes, several icons, a ripple
 * image view, an overlay container, rows and two text views. Every reference is final and is
 * assigned once in the constructor, which a concrete subclass calls after locating the views.
 * Callers read these fields instead of looking the views up.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class MultiItemBinding extends ViewDataBinding {

    public final CheckBox selectCheckBox;
    public final RelativeLayout detailRow;
    public final LinearLayout contentRow;
    public final CheckBox favoriteCheckBox;
    public final AppCompatImageView trailingIcon;
    public final ImageView badgeIcon;

    public final FrameLayout overlayContainer;
    public final RelativeLayout actionRow;
    public final TextView primaryText;
    public final ImageView statusIcon;
    public final TextView secondaryText;

    public final ImageView leadingIcon;
    public final AppCompatImageView moreIcon;
    public final KSRippleImageView rippleIcon;

    /**
     * A subclass must pass views in exactly this parameter order, which differs from the field
     * order. Several arguments share a type, so a swapped pair would still compile and bind the
     * wrong views.
     */
    protected MultiItemBinding(Object bindingComponent, View root, int localFieldCount
            , CheckBox selectCheckBox, CheckBox favoriteCheckBox, RelativeLayout actionRow, AppCompatImageView moreIcon
            , LinearLayout contentRow, ImageView leadingIcon, AppCompatImageView trailingIcon, ImageView statusIcon, ImageView badgeIcon
            , KSRippleImageView rippleIcon, FrameLayout overlayContainer, RelativeLayout detailRow, TextView primaryText
            , TextView secondaryText
    ) {
        // Sizes ViewDataBinding's observer slots from localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.selectCheckBox = selectCheckBox;
        this.favoriteCheckBox = favoriteCheckBox;
        this.actionRow = actionRow;
        this.moreIcon = moreIcon;
        this.contentRow = contentRow;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.statusIcon = statusIcon;
        this.badgeIcon = badgeIcon;
        this.rippleIcon = rippleIcon;
        this.overlayContainer = overlayContainer;
        this.detailRow = detailRow;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

}
