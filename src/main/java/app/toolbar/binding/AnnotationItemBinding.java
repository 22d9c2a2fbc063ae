/*
 * Holds the views of one annotation row and the holder that drives the row. A subclass constructor
 * passes the mapped views once, and setPresenter routes to setViewModel, which
 * AnnotationItemBindingImpl uses to store the holder and request a rebind.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.annotation3.AnnotationTextViewHolder;

/**
 * Views of one annotation list row (layout pdf_annotation_list_item), set once by the subclass
 * constructor.
 */
public abstract class AnnotationItemBinding extends ViewDataBinding {
    public final ImageView editIcon;
    public final ImageView ivAnnotationIcon;
    public final LinearLayout rootLayout;
    public final TextView tvContent;
    public final TextView tvAuthor;
    public final TextView tvAnnotationType;
    public final TextView tvPageNumber;
    public final View divideLine;
    /** The row's holder; null until setViewModel runs. */
    protected AnnotationTextViewHolder holder;

    /**
     * localFieldCount is the number of observable fields the subclass tracks; the view arguments
     * are stored exactly as passed.
     */
    protected AnnotationItemBinding(Object bindingComponent, View root, int localFieldCount,
                                    ImageView editIcon, ImageView ivAnnotationIcon, LinearLayout rootLayout,
                                    TextView tvContent, TextView tvAuthor, TextView tvAnnotationType,
                                    TextView tvPageNumber, View divideLine) {
        super(bindingComponent, root, localFieldCount);
        this.editIcon = editIcon;
        this.ivAnnotationIcon = ivAnnotationIcon;
        this.rootLayout = rootLayout;
        this.tvContent = tvContent;
        this.tvAuthor = tvAuthor;
        this.tvAnnotationType = tvAnnotationType;
        this.tvPageNumber = tvPageNumber;
        this.divideLine = divideLine;
    }

    /**
     * In AnnotationItemBindingImpl this also decides the row's detail click, which is cleared when
     * the holder is null.
     */
    public abstract void setViewModel(AnnotationTextViewHolder viewModel);

    /** The holder is the row's presenter as well as its view model. */
    public void setPresenter(AnnotationTextViewHolder presenter) {
        setViewModel(presenter);
    }
}
