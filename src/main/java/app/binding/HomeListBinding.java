/*
 * Holds typed references to 24 views of one layout, among them a RecyclerView, a title area, a
 * bottom bar and several action icons and frames, plus one ThumbnailPreviewViewModel field. A
 * concrete subclass calls the constructor with the views it located and implements setViewModel.
 * getViewModel simply reads back whatever mViewModel holds. The constructor passes
 * bindingComponent, root and localFieldCount to ViewDataBinding before storing any view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.thumbnail4.ThumbnailPreviewViewModel;

/**
 * Every view field is public and final, so callers reach the views directly and none can be
 * reassigned after construction.
 */
public abstract class HomeListBinding extends ViewDataBinding {
    public final LinearLayout editActions;
    public final FrameLayout rotatePageLayout;
    public final FrameLayout extractPageLayout;
    public final FrameLayout createPageLayout;
    public final FrameLayout saveLayout;
    public final FrameLayout deletePageLayout;
    public final ImageView backButton;
    public final ImageView columnButton;
    public final ImageView createPageIcon;
    public final ImageView secondActionIcon;
    public final ImageView thirdActionIcon;
    public final ImageView firstActionIcon;
    public final ImageView pageManageImage;
    public final LinearLayout contentLayout;
    public final RelativeLayout rootLayout;
    public final LinearLayout submitLayout;
    public final TextView bottomActionText;
    public final RecyclerView recyclerView;
    public final ConstraintLayout titleLayout;
    public final LinearLayoutCompat editedLayout;
    public final ImageView bottomActionIcon;
    public final TextView selectAllText;
    public final TextView saveText;
    public final TextView titleText;
    /**
     * Protected so subclass code can assign it. It stays null until something stores a model, so
     * getViewModel can return null.
     */
    protected ThumbnailPreviewViewModel mViewModel;

    /**
     * Many parameters share a type: eight ImageViews, five FrameLayouts, four TextViews and three
     * LinearLayouts. Swapping two same-typed arguments in a caller therefore compiles and silently
     * binds the wrong view to a field.
     */
    protected HomeListBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout editActions
        , FrameLayout rotatePageLayout
        , FrameLayout extractPageLayout
        , FrameLayout createPageLayout
        , FrameLayout saveLayout
        , FrameLayout deletePageLayout
        , ImageView backButton
        , ImageView columnButton
        , ImageView createPageIcon
        , ImageView secondActionIcon
        , ImageView thirdActionIcon
        , ImageView firstActionIcon
        , ImageView pageManageImage
        , LinearLayout contentLayout
        , RelativeLayout rootLayout
        , LinearLayout submitLayout
        , TextView bottomActionText
        , RecyclerView recyclerView
        , ConstraintLayout titleLayout
        , LinearLayoutCompat editedLayout
        , ImageView bottomActionIcon
        , TextView selectAllText
        , TextView saveText
        , TextView titleText
        ) {
        // localFieldCount is passed through unchanged; ViewDataBinding uses it to size its table
        // of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.editActions = editActions;
        this.rotatePageLayout = rotatePageLayout;
        this.extractPageLayout = extractPageLayout;
        this.createPageLayout = createPageLayout;
        this.saveLayout = saveLayout;
        this.deletePageLayout = deletePageLayout;
        this.backButton = backButton;
        this.columnButton = columnButton;
        this.createPageIcon = createPageIcon;
        this.secondActionIcon = secondActionIcon;
        this.thirdActionIcon = thirdActionIcon;
        this.firstActionIcon = firstActionIcon;
        this.pageManageImage = pageManageImage;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.submitLayout = submitLayout;
        this.bottomActionText = bottomActionText;
        this.recyclerView = recyclerView;
        this.titleLayout = titleLayout;
        this.editedLayout = editedLayout;
        this.bottomActionIcon = bottomActionIcon;
        this.selectAllText = selectAllText;
        this.saveText = saveText;
        this.titleText = titleText;
    }
    public abstract void setViewModel(ThumbnailPreviewViewModel ViewModel);
    /**
     * Returns the stored model with no null check, so callers must handle null before any model
     * has been set.
     */
    public ThumbnailPreviewViewModel getViewModel() {
        return mViewModel;
    }
}
