/*
 * Holds typed references to the save picture screen's views. These are a top bar container with
 * back, save and VIP controls, and a picture recycler with its container, empty view and
 * add-picture text. SavePictureBinding passes them in once, and the fields are final.
 */
package app.picture.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding of the save picture screen
 */
abstract public class SavePictureBaseBinding extends ViewDataBinding {

    /**
     * Filled from iv_top_bar_vip, which is slot 4.
     */
    @NonNull
    public final ImageView vipIcon;

    @NonNull
    public final LinearLayout recyclerViewContainer;

    /**
     * Filled from save_picture_add_picture, which is slot 8.
     */
    @NonNull
    public final TextView addPictureText;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final RecyclerView pictureRecyclerView;

    @NonNull
    public final FrameLayout topBarContainer;

    @NonNull
    public final ImageView topBackButton;

    /**
     * A LinearLayoutCompat, not a button, filled from top_bar_save, which is slot 3.
     */
    @NonNull
    public final LinearLayoutCompat topSaveButton;

    /**
     * The arguments are positional and some types repeat (two ImageViews, two LinearLayouts).
     * Callers must keep this order, or views are swapped without any error.
     */
    protected SavePictureBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView vipIcon,
                                     LinearLayout recyclerViewContainer,
                                     TextView addPictureText,
                                     LinearLayout emptyView,
                                     RecyclerView pictureRecyclerView,
                                     FrameLayout topBarContainer,
                                     ImageView topBackButton,
                                     LinearLayoutCompat topSaveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vipIcon = vipIcon;
        this.recyclerViewContainer = recyclerViewContainer;
        this.addPictureText = addPictureText;
        this.emptyView = emptyView;
        this.pictureRecyclerView = pictureRecyclerView;
        this.topBarContainer = topBarContainer;
        this.topBackButton = topBackButton;
        this.topSaveButton = topSaveButton;
    }
}
