/*
 * Holds references to the views of one inflated layout in public final fields, so callers reach
 * them directly without lookups. The views are mostly RelativeLayout containers and ImageView
 * icons under two LinearLayouts, plus an AppCompatImageView. The model field is protected and the
 * setter abstract, so storing and using the FillViewModel is left to a concrete subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.fill.FillViewModel;

public abstract class FillShellBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final LinearLayout phoneLayout;
    public final ImageView iconView;
    public final ImageView phoneIconView;
    public final ImageView selectPhotoIconView;
    public final RelativeLayout takePhotoLayout;
    public final RelativeLayout takePhotoContentLayout;
    public final RelativeLayout selectPhotoLayout;
    public final ImageView takePhotoIconView;
    public final RelativeLayout selectPhotoContentLayout;
    public final RelativeLayout phoneLayoutContent;
    public final RelativeLayout phoneContainer;
    public final ImageView phoneIcon;
    public final AppCompatImageView iconImage;
    public final ImageView takePhotoIcon;
    public final ImageView selectPhotoIcon;
    public final RelativeLayout selectPhotoContainer;
    public final ImageView phoneImage;
    public final RelativeLayout phoneItemLayout;
    /**
     * Starts null, and nothing in this class assigns it. Being protected, it can be reached from
     * subclasses and from this package.
     */
    protected FillViewModel mViewModel;

    /**
     * Forwards the binding component, root view and count of tracked observable fields to
     * ViewDataBinding, then stores each view the caller supplies. The fields are final, so they
     * cannot be pointed at other views after construction.
     */
    protected FillShellBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, LinearLayout phoneLayout, ImageView iconView, ImageView phoneIconView, ImageView selectPhotoIconView, RelativeLayout takePhotoLayout, RelativeLayout takePhotoContentLayout, RelativeLayout selectPhotoLayout, ImageView takePhotoIconView, RelativeLayout selectPhotoContentLayout, RelativeLayout phoneLayoutContent, RelativeLayout phoneContainer, ImageView phoneIcon, AppCompatImageView iconImage, ImageView takePhotoIcon, ImageView selectPhotoIcon, RelativeLayout selectPhotoContainer, ImageView phoneImage, RelativeLayout phoneItemLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.phoneLayout = phoneLayout;
        this.iconView = iconView;
        this.phoneIconView = phoneIconView;
        this.selectPhotoIconView = selectPhotoIconView;
        this.takePhotoLayout = takePhotoLayout;
        this.takePhotoContentLayout = takePhotoContentLayout;
        this.selectPhotoLayout = selectPhotoLayout;
        this.takePhotoIconView = takePhotoIconView;
        this.selectPhotoContentLayout = selectPhotoContentLayout;
        this.phoneLayoutContent = phoneLayoutContent;
        this.phoneContainer = phoneContainer;
        this.phoneIcon = phoneIcon;
        this.iconImage = iconImage;
        this.takePhotoIcon = takePhotoIcon;
        this.selectPhotoIcon = selectPhotoIcon;
        this.selectPhotoContainer = selectPhotoContainer;
        this.phoneImage = phoneImage;
        this.phoneItemLayout = phoneItemLayout;
    }

    /**
     * Abstract, so each concrete binding decides how the FillViewModel is kept and when its
     * bindings rerun.
     */
    public abstract void setViewModel(FillViewModel ViewModel);
}
