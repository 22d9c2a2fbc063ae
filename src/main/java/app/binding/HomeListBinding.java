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
 * Exposes the home list views as final fields and holds a ThumbnailPreviewViewModel. Only a
 * subclass sets the model, through setViewModel.
 */
public abstract class HomeListBinding extends ViewDataBinding {
    public final LinearLayout bottomEdit;
    public final FrameLayout createPageLayout;
    public final FrameLayout deletePageLayout;
    public final FrameLayout editedLayout;
    public final FrameLayout extractPageLayout;
    public final FrameLayout rotatePageLayout;
    public final ImageView backButton;
    public final ImageView columnToggle;
    public final ImageView ivCreate;
    public final ImageView secondActionIcon;
    public final ImageView thirdActionIcon;
    public final ImageView firstActionIcon;
    public final ImageView headerIcon;
    public final LinearLayout editActions;
    public final RelativeLayout contentLayout;
    public final LinearLayout submitLayout;
    public final TextView bottomActionText;
    public final RecyclerView recyclerView;
    public final ConstraintLayout rlTitle;
    public final LinearLayoutCompat bottomAction;
    public final ImageView bottomActionIcon;
    public final TextView selectAllText;
    public final TextView saveText;
    public final TextView titleText;
    protected ThumbnailPreviewViewModel mViewModel;

    /**
     * Parameters are positional, and many share a type: five FrameLayouts, seven ImageViews, four
     * TextViews. A caller that swaps two of the same type still compiles but binds the wrong view.
     * Each field takes the argument of the same name.
     */
    protected HomeListBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout bottomEdit
        , FrameLayout createPageLayout
        , FrameLayout deletePageLayout
        , FrameLayout editedLayout
        , FrameLayout extractPageLayout
        , FrameLayout rotatePageLayout
        , ImageView backButton
        , ImageView columnToggle
        , ImageView ivCreate
        , ImageView secondActionIcon
        , ImageView thirdActionIcon
        , ImageView firstActionIcon
        , ImageView headerIcon
        , LinearLayout editActions
        , RelativeLayout contentLayout
        , LinearLayout submitLayout
        , TextView bottomActionText
        , RecyclerView recyclerView
        , ConstraintLayout rlTitle
        , LinearLayoutCompat bottomAction
        , ImageView bottomActionIcon
        , TextView selectAllText
        , TextView saveText
        , TextView titleText
        ) {
        // localFieldCount goes to the base unchanged and must cover every observable slot a
        // subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.bottomEdit = bottomEdit;
        this.createPageLayout = createPageLayout;
        this.deletePageLayout = deletePageLayout;
        this.editedLayout = editedLayout;
        this.extractPageLayout = extractPageLayout;
        this.rotatePageLayout = rotatePageLayout;
        this.backButton = backButton;
        this.columnToggle = columnToggle;
        this.ivCreate = ivCreate;
        this.secondActionIcon = secondActionIcon;
        this.thirdActionIcon = thirdActionIcon;
        this.firstActionIcon = firstActionIcon;
        this.headerIcon = headerIcon;
        this.editActions = editActions;
        this.contentLayout = contentLayout;
        this.submitLayout = submitLayout;
        this.bottomActionText = bottomActionText;
        this.recyclerView = recyclerView;
        this.rlTitle = rlTitle;
        this.bottomAction = bottomAction;
        this.bottomActionIcon = bottomActionIcon;
        this.selectAllText = selectAllText;
        this.saveText = saveText;
        this.titleText = titleText;
    }
    public abstract void setViewModel(ThumbnailPreviewViewModel ViewModel);
    /**
     * Returns mViewModel as held. This class never assigns it, so it stays null until a subclass
     * does.
     */
    public ThumbnailPreviewViewModel getViewModel() {
        return mViewModel;
    }
}
