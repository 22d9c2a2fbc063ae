/*
 * Base binding for the annotation list screen. It exposes seven views, which a subclass
 * constructor sets once, and the filter view model. A subclass's setViewModel stores the view
 * model and getViewModel reads it back; no view in this class reads it.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AnnotationListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout contentView;
    @NonNull
    public final android.widget.TextView emptyView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.ImageView iconFirst;
    @NonNull
    public final android.widget.ImageView iconSecond;
    /**
     * Null until setViewModel runs, and null again if setViewModel is called with null.
     */
    @Nullable
    protected annotation.ui.AnnotationFilterViewModel mViewModel;

    /**
     * Views are stored as passed; PdfAnnotationListFragmentBinding passes the layout root itself
     * as rootView.
     */
    protected AnnotationListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout contentView, android.widget.TextView emptyView, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout rootView, android.widget.TextView titleView, android.widget.ImageView iconFirst, android.widget.ImageView iconSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
    }

    public abstract void setViewModel(@Nullable annotation.ui.AnnotationFilterViewModel viewModel);

    @Nullable
    public annotation.ui.AnnotationFilterViewModel getViewModel() {
        return mViewModel;
    }
}
