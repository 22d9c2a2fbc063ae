/*
 * Holds typed references to five views of the choose picture screen: three frame containers, a
 * loading image and a loading spinner frame. PdfChoosePictureBinding supplies them once through
 * the constructor.
 */
package app.picture.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A base class of binding photo selection page View
 */
abstract public class PdfChoosePictureBaseBinding extends ViewDataBinding {

    /**
     * PdfChoosePictureBinding fills this from slot 3, the view with id
     * pdf_choose_picture_bottom_container.
     */
    @NonNull
    public final FrameLayout loadingViewContainer;

    /**
     * Filled from slot 1, pdf_choose_picture_content.
     */
    @NonNull
    public final FrameLayout topContainer;

    /**
     * Filled from slot 2, pdf_choose_picture_top_container.
     */
    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final ImageView loadingView;

    /**
     * Filled from slot 4, the view with id pdf_loading_view_container.
     */
    @NonNull
    public final FrameLayout loadingSpinner;

    protected PdfChoosePictureBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          FrameLayout loadingViewContainer,
                                          FrameLayout topContainer, FrameLayout bottomContainer,
                                          ImageView loadingView,
                                          FrameLayout loadingSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingViewContainer = loadingViewContainer;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.loadingView = loadingView;
        this.loadingSpinner = loadingSpinner;
    }

}
