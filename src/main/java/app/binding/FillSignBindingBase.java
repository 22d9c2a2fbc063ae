package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.fill.FillViewModel;

/**
 * The fill & sign bottom tab (pdf_fill_bottom_tab): one clickable layout per tool with its icon.
 */
public abstract class FillSignBindingBase extends ViewDataBinding {
    public final LinearLayout bottomBg;
    public final LinearLayout phoneLayout;
    public final ImageView iconView;
    public final ImageView phoneIconView;
    public final ImageView dateSign;
    public final RelativeLayout takePhotoLayout;
    public final RelativeLayout takePhotoContentLayout;
    public final RelativeLayout selectPhotoLayout;
    public final ImageView takePhotoIconView;
    public final RelativeLayout selectPhotoContentLayout;
    public final RelativeLayout phoneLayoutContent;
    public final RelativeLayout phoneContainer;
    public final ImageView signIcon;
    public final AppCompatImageView iconImage;
    public final ImageView takePhotoIcon;
    public final ImageView selectPhotoIcon;
    public final RelativeLayout selectPhotoContainer;
    public final ImageView phoneImage;
    public final RelativeLayout phoneItemLayout;

    protected FillViewModel mViewModel;

    protected FillSignBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout bottomBg, LinearLayout phoneLayout, ImageView iconView,
            ImageView phoneIconView, ImageView dateSign, RelativeLayout takePhotoLayout,
            RelativeLayout takePhotoContentLayout, RelativeLayout selectPhotoLayout,
            ImageView takePhotoIconView, RelativeLayout selectPhotoContentLayout,
            RelativeLayout phoneLayoutContent, RelativeLayout phoneContainer, ImageView signIcon,
            AppCompatImageView iconImage, ImageView takePhotoIcon, ImageView selectPhotoIcon,
            RelativeLayout selectPhotoContainer, ImageView phoneImage, RelativeLayout phoneItemLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBg = bottomBg;
        this.phoneLayout = phoneLayout;
        this.iconView = iconView;
        this.phoneIconView = phoneIconView;
        this.dateSign = dateSign;
        this.takePhotoLayout = takePhotoLayout;
        this.takePhotoContentLayout = takePhotoContentLayout;
        this.selectPhotoLayout = selectPhotoLayout;
        this.takePhotoIconView = takePhotoIconView;
        this.selectPhotoContentLayout = selectPhotoContentLayout;
        this.phoneLayoutContent = phoneLayoutContent;
        this.phoneContainer = phoneContainer;
        this.signIcon = signIcon;
        this.iconImage = iconImage;
        this.takePhotoIcon = takePhotoIcon;
        this.selectPhotoIcon = selectPhotoIcon;
        this.selectPhotoContainer = selectPhotoContainer;
        this.phoneImage = phoneImage;
        this.phoneItemLayout = phoneItemLayout;
    }

    public abstract void setViewModel(FillViewModel viewModel);
}
