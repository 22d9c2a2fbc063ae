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
    public final LinearLayout headerLayout;
    public final FrameLayout frame1;
    public final FrameLayout frame2;
    public final FrameLayout frame3;
    public final FrameLayout frame4;
    public final FrameLayout frame5;
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView icon3;
    public final ImageView icon4;
    public final ImageView icon5;
    public final ImageView icon6;
    public final ImageView icon7;
    public final LinearLayout contentLayout;
    public final RelativeLayout recentLayout;
    public final LinearLayout infoLayout;
    public final TextView titleText;
    public final RecyclerView listView;
    public final ConstraintLayout emptyLayout;
    public final LinearLayoutCompat bottomLayout;
    public final ImageView addIcon;
    public final TextView subtitleText;
    public final TextView footerText;
    public final TextView actionText;
    protected ThumbnailPreviewViewModel mViewModel;

    /**
     * Parameters are positional, and many share a type: five FrameLayouts, seven ImageViews, four
     * TextViews. A caller that swaps two of the same type still compiles but binds the wrong view.
     * Each field takes the argument of the same name.
     */
    protected HomeListBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout headerLayout
        , FrameLayout frame1
        , FrameLayout frame2
        , FrameLayout frame3
        , FrameLayout frame4
        , FrameLayout frame5
        , ImageView icon1
        , ImageView icon2
        , ImageView icon3
        , ImageView icon4
        , ImageView icon5
        , ImageView icon6
        , ImageView icon7
        , LinearLayout contentLayout
        , RelativeLayout recentLayout
        , LinearLayout infoLayout
        , TextView titleText
        , RecyclerView listView
        , ConstraintLayout emptyLayout
        , LinearLayoutCompat bottomLayout
        , ImageView addIcon
        , TextView subtitleText
        , TextView footerText
        , TextView actionText
        ) {
        // localFieldCount goes to the base unchanged and must cover every observable slot a
        // subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.frame1 = frame1;
        this.frame2 = frame2;
        this.frame3 = frame3;
        this.frame4 = frame4;
        this.frame5 = frame5;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.contentLayout = contentLayout;
        this.recentLayout = recentLayout;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.listView = listView;
        this.emptyLayout = emptyLayout;
        this.bottomLayout = bottomLayout;
        this.addIcon = addIcon;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.actionText = actionText;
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
