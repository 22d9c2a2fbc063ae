/*
 * Base binding for the annotation filter layout; it keeps the filter view model that a subclass's
 * setViewModel stores and getViewModel returns.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import annotation.ui.AnnotationFilterViewModel;

public abstract class AnnotationListFilterBinding extends ViewDataBinding {
    @Nullable
    protected AnnotationFilterViewModel mViewModel;

    protected AnnotationListFilterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * PdfAnnotationListFilterBinding assigns mViewModel here and marks the binding dirty.
     */
    public abstract void setViewModel(@Nullable AnnotationFilterViewModel viewModel);

    @Nullable
    public AnnotationFilterViewModel getViewModel() {
        return mViewModel;
    }
}
