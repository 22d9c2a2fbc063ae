/*
 * Holds typed references to the views of the adjust picture screen. These are a top bar with back
 * and done controls, a recycler with its container and empty view, an add bar for photo and scan,
 * and a delete bar with select-all controls. AdjustPictureBinding looks the views up by id and
 * passes them to the constructor once, and the fields are final.
 */
package app.picture.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

/**
 * Base binding of the adjust picture screen
 */
abstract public class AdjustPictureBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView addPhotoIcon;

    @NonNull
    public final TextView addPhotoText;

    @NonNull
    public final ImageView addScanIcon;

    @NonNull
    public final TextView addScanText;

    /**
     * Filled from adjust_picture_empty_view, which is slot 6.
     */
    @NonNull
    public final LinearLayout emptyView;

    /**
     * Filled from adjust_picture_recycler, which is slot 5.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Filled from adjust_picture_top_bar, which is slot 1.
     */
    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final LinearLayout addPhotoContainer;

    @NonNull
    public final LinearLayout addScanContainer;

    @NonNull
    public final RelativeLayout bottomBarAddContainer;

    @NonNull
    public final RelativeLayout bottomBarDelContainer;

    /**
     * Filled from bottom_btn_del, which is slot 18, the highest slot index.
     */
    @NonNull
    public final Button delButton;

    @NonNull
    public final TextView selectAllText;

    @NonNull
    public final LinearLayout selectCheckContainer;

    /**
     * A CheckBox filled from the view with id bottom_select_radio, which is slot 16.
     */
    @NonNull
    public final CheckBox selectRadio;

    @NonNull
    public final LinearLayout recyclerViewContainer;

    @NonNull
    public final KSRippleImageView topBackButton;

    /**
     * Filled from top_bar_done, which is slot 3.
     */
    @NonNull
    public final TextView topDoneText;

    /**
     * The arguments are positional and several share a type. Swapping two LinearLayout or TextView
     * arguments still compiles but wires the wrong views, so AdjustPictureBinding must pass them
     * in exactly this order. The first three arguments go straight to ViewDataBinding.
     */
    protected AdjustPictureBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageView addPhotoIcon,
                                       TextView addPhotoText,
                                       ImageView addScanIcon,
                                       TextView addScanText,
                                       LinearLayout emptyView,
                                       RecyclerView recyclerView,
                                       RelativeLayout topBar,
                                       LinearLayout addPhotoContainer,
                                       LinearLayout addScanContainer,
                                       RelativeLayout bottomBarAddContainer,
                                       RelativeLayout bottomBarDelContainer,
                                       Button delButton,
                                       TextView selectAllText,
                                       LinearLayout selectCheckContainer,
                                       CheckBox selectRadio,
                                       LinearLayout recyclerViewContainer,
                                       KSRippleImageView topBackButton,
                                       TextView topDoneText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addPhotoIcon = addPhotoIcon;
        this.addPhotoText = addPhotoText;
        this.addScanIcon = addScanIcon;
        this.addScanText = addScanText;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
        this.addPhotoContainer = addPhotoContainer;
        this.addScanContainer = addScanContainer;
        this.bottomBarAddContainer = bottomBarAddContainer;
        this.bottomBarDelContainer = bottomBarDelContainer;
        this.delButton = delButton;
        this.selectAllText = selectAllText;
        this.selectCheckContainer = selectCheckContainer;
        this.selectRadio = selectRadio;
        this.recyclerViewContainer = recyclerViewContainer;
        this.topBackButton = topBackButton;
        this.topDoneText = topDoneText;
    }
}
