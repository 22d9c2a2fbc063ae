/*
 * Abstract binding base for a file list row that exposes its icon, logo, more button, right frame,
 * title layout, date and title as final public fields. A subclass maps the inflated layout and
 * hands the views to the constructor, which stores each one once, so the fields never change
 * afterward.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class BaseFileItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivItemIcon;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final KSRippleImageView more;
    @NonNull
    public final FrameLayout right;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final TextView tvItemDetailDate;
    @NonNull
    public final TextView tvItemTittle;

    /**
     * Subclasses cast their mapped slots in this parameter order; PdfDocumentOrderPdfFileBinding
     * passes slots 1, 6, 3, 2, 4, 7, 5 here, so reordering these parameters means reordering those
     * casts.
     */
    protected BaseFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivItemIcon, ImageView ivLogo, KSRippleImageView more, FrameLayout right, RelativeLayout titleLayout, TextView tvItemDetailDate, TextView tvItemTittle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivItemIcon = ivItemIcon;
        this.ivLogo = ivLogo;
        this.more = more;
        this.right = right;
        this.titleLayout = titleLayout;
        this.tvItemDetailDate = tvItemDetailDate;
        this.tvItemTittle = tvItemTittle;
    }
}
