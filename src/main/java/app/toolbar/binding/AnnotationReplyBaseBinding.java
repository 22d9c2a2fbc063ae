/*
 * Base binding for an annotation reply row. It holds six view references and a presenter, and
 * leaves setPresenter to subclasses so each can flag the change and request a rebind. Click
 * handling in the subclass reads the presenter field, so a tap does nothing until a presenter is
 * set.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.annotation3.AnnotationReplyViewHolder;

public abstract class AnnotationReplyBaseBinding extends ViewDataBinding {
    public final View divideLine;
    public final ImageView ivAnnotationIcon;
    public final ImageView ivAnnotationType;
    public final TextView tvAnnotationType;
    public final TextView tvReplyContent;
    public final TextView tvReplyMark;
    /**
     * Null until setPresenter is called. The subclass reads this field at click time instead of
     * keeping its own copy.
     */
    protected AnnotationReplyViewHolder presenter;

    protected AnnotationReplyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView ivAnnotationType, ImageView ivAnnotationIcon, TextView tvAnnotationType,
                                         TextView tvReplyContent, TextView tvReplyMark, View divideLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAnnotationType = ivAnnotationType;
        this.ivAnnotationIcon = ivAnnotationIcon;
        this.tvAnnotationType = tvAnnotationType;
        this.tvReplyContent = tvReplyContent;
        this.tvReplyMark = tvReplyMark;
        this.divideLine = divideLine;
    }

    public abstract void setPresenter(AnnotationReplyViewHolder presenter);
}
