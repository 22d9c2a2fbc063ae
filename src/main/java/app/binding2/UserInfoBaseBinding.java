/*
 * Abstract ViewDataBinding base that exposes six views of one layout, including a
 * CustomRoundAngleImageView and a ConstraintLayout, as final fields assigned once by a subclass
 * through the protected constructor.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CustomRoundAngleImageView;

public abstract class UserInfoBaseBinding extends ViewDataBinding {

    public final CustomRoundAngleImageView avatarView;
    public final ConstraintLayout constraintRoot;
    public final LinearLayout startLayout;
    public final TextView contentView;
    public final TextView jobView;
    public final TextView nameView;

    /**
     * Argument position alone tells the three TextViews apart, so a subclass must keep this order;
     * the ConstraintLayout may be the layout root itself.
     */
    protected UserInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomRoundAngleImageView avatarView, ConstraintLayout constraintRoot, LinearLayout startLayout, TextView contentView, TextView jobView, TextView nameView) {
        super(_bindingComponent, _root,  _localFieldCount);
        this.avatarView = avatarView;
        this.constraintRoot = constraintRoot;
        this.startLayout = startLayout;
        this.contentView = contentView;
        this.jobView = jobView;
        this.nameView = nameView;
    }

}
