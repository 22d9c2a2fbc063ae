/*
 * Abstract data-binding base holding the fifteen views of the picture-preview screen: a top bar, a
 * recycler list in a container, and a bottom bar with three entries, each an icon and a label
 * inside its own container. A concrete subclass maps the views from the inflated layout and passes
 * them in this constructor's parameter order, to be stored once as public final fields. The
 * @NonNull marks promise callers that every field is set, so the subclass must supply a real view
 * for each slot.
 */
package app.picture.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class AbstractPreviewBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout bottomAddPhotoContainer;
    @NonNull
    public final LinearLayout bottomAddScanContainer;
    @NonNull
    public final LinearLayout bottomAdjustContainer;
    @NonNull
    public final RelativeLayout bottomBarAddContainer;
    @NonNull
    public final ImageView previewAddPhotoIv;
    @NonNull
    public final TextView previewAddPhotoTv;
    @NonNull
    public final ImageView previewAddScanIv;
    @NonNull
    public final TextView previewAddScanTv;
    @NonNull
    public final ImageView previewAdjustIv;
    @NonNull
    public final TextView previewAdjustTv;
    @NonNull
    public final RecyclerView previewPictureRecycler;
    @NonNull
    public final RelativeLayout previewPictureTopBar;
    @NonNull
    public final LinearLayout recyclerViewContainer;
    @NonNull
    public final KSRippleImageView topBarBack;
    @NonNull
    public final TextView topBarDone;

    /**
     * Arguments arrive alphabetically by field name, not in layout order; a subclass passing them
     * by position must keep this order, because several slots share a type (four TextViews, four
     * LinearLayouts, three ImageViews) and a swap would still compile.
     */
    protected AbstractPreviewBinding(Object bindingComponent, View root, int localFieldCount,
                                     LinearLayout bottomAddPhotoContainer, LinearLayout bottomAddScanContainer, LinearLayout bottomAdjustContainer, RelativeLayout bottomBarAddContainer, ImageView previewAddPhotoIv, TextView previewAddPhotoTv, ImageView previewAddScanIv, TextView previewAddScanTv, ImageView previewAdjustIv, TextView previewAdjustTv, RecyclerView previewPictureRecycler, RelativeLayout previewPictureTopBar, LinearLayout recyclerViewContainer, KSRippleImageView topBarBack, TextView topBarDone) {
        super(bindingComponent, root, localFieldCount);
        this.bottomAddPhotoContainer = bottomAddPhotoContainer;
        this.bottomAddScanContainer = bottomAddScanContainer;
        this.bottomAdjustContainer = bottomAdjustContainer;
        this.bottomBarAddContainer = bottomBarAddContainer;
        this.previewAddPhotoIv = previewAddPhotoIv;
        this.previewAddPhotoTv = previewAddPhotoTv;
        this.previewAddScanIv = previewAddScanIv;
        this.previewAddScanTv = previewAddScanTv;
        this.previewAdjustIv = previewAdjustIv;
        this.previewAdjustTv = previewAdjustTv;
        this.previewPictureRecycler = previewPictureRecycler;
        this.previewPictureTopBar = previewPictureTopBar;
        this.recyclerViewContainer = recyclerViewContainer;
        this.topBarBack = topBarBack;
        this.topBarDone = topBarDone;
    }

}
