/*
 * Holds references to the views of one inflated layout in public final fields: icons, a title, a
 * thumbnail in a frame, picker containers, a footer, and close and delete icons. It also keeps
 * pickerTheme, a nested ColorPanelBindingBase, through which that object's own members are
 * reached. Both model fields are protected and their setters abstract, leaving it to a concrete
 * subclass to store and bind the TextEditViewModel and FontViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.editor.ui.TextEditViewModel;
import editor.font.FontViewModel;

public abstract class PhotoPickBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final TextView titleText2;
    public final ImageView checkIcon;
    public final ImageView arrowIcon;
    public final ImageView thumbnailImage;
    public final FrameLayout thumbnailContainer;
    /**
     * Unlike the other fields, this is another binding object rather than a View.
     */
    public final ColorPanelBindingBase pickerTheme;
    public final LinearLayout pickerContainer;
    public final RelativeLayout pickerLayout;
    public final ImageView closeIcon2;
    public final ImageView deleteIcon;
    public final LinearLayout footerLayout;
    public final TextView footerText;
    /**
     * Both model fields start null, and nothing in this class assigns them.
     */
    protected TextEditViewModel mPickViewModel;
    protected FontViewModel mPhotoModel;

    /**
     * Passes the binding component, root and tracked-field count to ViewDataBinding, then stores
     * the views and the nested binding in final fields, which stay fixed for this binding's
     * lifetime.
     */
    protected PhotoPickBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, TextView titleText2, ImageView checkIcon, ImageView arrowIcon, ImageView thumbnailImage, FrameLayout thumbnailContainer, ColorPanelBindingBase pickerTheme, LinearLayout pickerContainer, RelativeLayout pickerLayout, ImageView closeIcon2, ImageView deleteIcon, LinearLayout footerLayout, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.titleText2 = titleText2;
        this.checkIcon = checkIcon;
        this.arrowIcon = arrowIcon;
        this.thumbnailImage = thumbnailImage;
        this.thumbnailContainer = thumbnailContainer;
        this.pickerTheme = pickerTheme;
        this.pickerContainer = pickerContainer;
        this.pickerLayout = pickerLayout;
        this.closeIcon2 = closeIcon2;
        this.deleteIcon = deleteIcon;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    public abstract void setPickViewModel(TextEditViewModel FontViewModel);

    public abstract void setPhotoModel(FontViewModel photoModel);
}
