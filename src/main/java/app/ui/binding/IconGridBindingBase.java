/*
 * Holds final references to the views of an icon layout so callers can reach them without lookups.
 * A subclass passes the views in, already cast. The constructor first hands the root and the
 * observable count to ViewDataBinding, then assigns each field once, and nothing here changes
 * afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

public abstract class IconGridBindingBase extends ViewDataBinding {
    public final ImageView imageBack;
    public final ImageView imageFront;
    public final FrameLayout frameLayout;
    public final ImageView imageStart;
    public final ImageView imageEnd;
    public final ImageView imageTop;
    public final ImageView imageBottom;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final ImageView imageCenter;
    public final ImageView imageBadge;
    public final ImageView imageHint;
    public final ImageView imageExtra;
    public final ImageView imageMark;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final Space spacer;

    /**
     * Seventeen views arrive after the three framework arguments. Most are ImageView, so the
     * compiler cannot catch two of them passed in swapped positions, and each caller must follow
     * this exact order.
     */
    protected IconGridBindingBase(Object bindingComponent, View root, int localFieldCount,
        ImageView imageBack, ImageView imageFront,
        FrameLayout frameLayout, ImageView imageStart,
        ImageView imageEnd, ImageView imageTop,
        ImageView imageBottom, ImageView imageLeft,
        ImageView imageRight, ImageView imageCenter,
        ImageView imageBadge, ImageView imageHint,
        ImageView imageExtra, ImageView imageMark,
        LinearLayout leftLayout, LinearLayout rightLayout,
        Space spacer
    ) {
        // localFieldCount is forwarded unchanged; the subclass IconGridBinding passes 0, so no
        // observable slots exist.
        super(bindingComponent, root, localFieldCount);
        this.imageBack = imageBack;
        this.imageFront = imageFront;
        this.frameLayout = frameLayout;
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.imageTop = imageTop;
        this.imageBottom = imageBottom;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.imageCenter = imageCenter;
        this.imageBadge = imageBadge;
        this.imageHint = imageHint;
        this.imageExtra = imageExtra;
        this.imageMark = imageMark;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.spacer = spacer;
    }

}
