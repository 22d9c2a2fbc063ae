/*
 * Abstract binding for a preview bar with left and right arrows, a page number text and their
 * container, plus a pageHandler variable whose setter is left to a subclass; PreviewPageNumBinding
 * in this document implements it.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.KImageView;
import app.ui.PicOutputViewModel;

public abstract class PreviewBarBinding extends ViewDataBinding {

    public final KImageView leftArrow;

    public final KImageView rightArrow;


    public final TextView pageNumText;

    public final RelativeLayout container;

    protected PicOutputViewModel pageHandler;

    /**
     * Unlike the field declarations, the container comes before the page number text here,
     * matching the order in which PreviewPageNumBinding passes its array entries.
     */
    protected PreviewBarBinding(Object _bindingComponent,
                                View _root,
                                int _localFieldCount,
                                KImageView leftArrow,
                                KImageView rightArrow,
                                RelativeLayout container,
                                TextView pageNumText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.container = container;
        this.pageNumText = pageNumText;
    }

    public abstract void setPageHandler(PicOutputViewModel vm);
}
