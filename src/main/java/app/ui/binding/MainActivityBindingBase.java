/*
 * Declares the main screen's views and its presenter for a concrete binding to fill. The
 * constructor stores each view once, after ViewDataBinding takes the root and the observable
 * count. The presenter lives in a protected field that the abstract setPresenter writes and
 * getPresenter reads, so the subclass controls how setting it marks bindings dirty and schedules a
 * rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.share.common.view.FlowScrollView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRedDotView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ixveno.pdf.editor.ui.main.MainFeedbackView;
import com.ixveno.pdf.editor.ui.main.MainPresenter;
import com.ixveno.pdf.editor.ui.widget.KSGiftView;

public abstract class MainActivityBindingBase extends ViewDataBinding {
    public final FloatingActionButton fab;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final MainFeedbackView feedbackView;
    public final FlowScrollView scrollView;
    public final ImageView logoImage;
    public final KSRedDotView redDot;
    public final LinearLayoutCompat container;
    public final TabLayout tabLayout;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final KSRippleImageView rippleImage;
    public final HeadSymbolView headSymbol;
    public final KSGiftView giftView;
    public final Space spacer;
    public final ImageView closeIcon;
    public final ViewPager2 viewPager;
    public final ImageView crownView;
    public final ImageView avatarView;
    public final LottieAnimationView avatarPlaceholder;
    /**
     * Null until setPresenter runs. MainActivityBinding reads it while binding and again on each
     * click, so while it is null, clicks do nothing.
     */
    protected MainPresenter presenter;

    /**
     * Nineteen views come after the three framework arguments, in an order each subclass must
     * match exactly. Several share ImageView, so a swapped pair would compile.
     */
    protected MainActivityBindingBase(Object bindingComponent, View root, int localFieldCount,
        FloatingActionButton fab, CollapsingToolbarLayout collapsingToolbar,
        MainFeedbackView feedbackView, FlowScrollView scrollView,
        ImageView logoImage, KSRedDotView redDot,
        LinearLayoutCompat container, TabLayout tabLayout,
        TextView titleText, Toolbar toolbar,
        KSRippleImageView rippleImage, HeadSymbolView headSymbol,
        KSGiftView giftView, Space spacer,
        ImageView closeIcon, ViewPager2 viewPager,
        ImageView crownView, ImageView avatarView, LottieAnimationView avatarPlaceholder
    ) {
        // localFieldCount sizes the observable slots; MainActivityBinding passes 1.
        super(bindingComponent, root, localFieldCount);
        this.fab = fab;
        this.collapsingToolbar = collapsingToolbar;
        this.feedbackView = feedbackView;
        this.scrollView = scrollView;
        this.logoImage = logoImage;
        this.redDot = redDot;
        this.container = container;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.rippleImage = rippleImage;
        this.headSymbol = headSymbol;
        this.giftView = giftView;
        this.spacer = spacer;
        this.closeIcon = closeIcon;
        this.viewPager = viewPager;
        this.crownView = crownView;
        this.avatarView = avatarView;
        this.avatarPlaceholder = avatarPlaceholder;
    }

    /**
     * No body here; storing the value and setting a dirty bit is left to the subclass.
     */
    public abstract void setPresenter(MainPresenter presenter);

    /**
     * Getter for Presenter.
     * @return Presenter.
     */
    public MainPresenter getPresenter() {
        // Returns the field as stored, null before setPresenter is called; reading it causes no
        // rebinding.
        return this.presenter;
    }
}
