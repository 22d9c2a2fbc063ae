/*
 * Base binding for the clickable row. It holds the reply view model, which subclasses set through
 * setViewModel and read when a click arrives.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.annotation3.AnnotationReplyViewHolder;

public abstract class ClickableRowBindingBase extends ViewDataBinding {

    protected ClickableRowBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    protected AnnotationReplyViewHolder viewModel;

    public abstract void setViewModel(AnnotationReplyViewHolder viewModel);

}
