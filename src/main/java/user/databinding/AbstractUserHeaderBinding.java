/*
 * Declares the typed view fields for a user header layout (avatar, symbol view, frame, two Lottie
 * animations, texts, divider and containers) together with a MineViewModel state slot. A concrete
 * binding subclass passes the already inflated views into the constructor and implements
 * setViewState to store the state and refresh the views. getViewState only reads the protected
 * field that the subclass writes.
 */
package user.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.login.view.HeadSymbolView;

import com.airbnb.lottie.LottieAnimationView;

import mine.MineViewModel;

public abstract class AbstractUserHeaderBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView avatarImage;
    @NonNull
    public final HeadSymbolView headSymbolView;
    @NonNull
    public final FrameLayout headerFrame;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final LottieAnimationView successAnimation;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final AppCompatTextView hintText;
    @NonNull
    public final LinearLayoutCompat contentLayout;
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Written only by a subclass's setViewState, so it stays null, and getViewState returns null,
     * until a state has been set.
     */
    protected MineViewModel mViewState;

    /**
     * Each view is final and assigned once here, so the references cannot change after
     * construction. localFieldCount goes to ViewDataBinding as the number of observable
     * registration slots the subclass may use.
     */
    protected AbstractUserHeaderBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView avatarImage, HeadSymbolView headSymbolView, FrameLayout headerFrame, LottieAnimationView loadingAnimation, LottieAnimationView successAnimation, AppCompatTextView titleText, View dividerView, AppCompatTextView subtitleText, AppCompatTextView actionText, AppCompatTextView hintText, LinearLayoutCompat contentLayout, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.headSymbolView = headSymbolView;
        this.headerFrame = headerFrame;
        this.loadingAnimation = loadingAnimation;
        this.successAnimation = successAnimation;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.hintText = hintText;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
    }

    /**
     * Accepts null; how the views react to a null state is decided by the subclass implementation.
     */
    public abstract void setViewState(@Nullable MineViewModel viewState);

    @Nullable
    public MineViewModel getViewState() {
        return mViewState;
    }
}
