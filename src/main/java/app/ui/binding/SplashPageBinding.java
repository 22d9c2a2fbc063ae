/*
 * Abstract data-binding base exposing six views of one layout: a title TextView, a logo ImageView,
 * a content LinearLayout, a divider, a ViewFlipper and a MyViewPager. It also holds a nullable
 * OnboardingViewModel variable named state, which subclasses store through setState().
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SplashPageBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentLayout;
    @androidx.annotation.NonNull
    public final android.view.View divider;
    @androidx.annotation.NonNull
    public final android.widget.ViewFlipper flipper;
    @androidx.annotation.NonNull
    public final android.widget.ImageView logoImage;
    @androidx.annotation.NonNull
    public final TextView titleText;
    @androidx.annotation.NonNull
    public final com.ixveno.pdf.editor.bootpage.splash.MyViewPager viewPager;
    /**
     * Unlike the views, this field is written after construction, by setState() in the subclass.
     */
    protected com.ixveno.pdf.editor.bootpage.splash.OnboardingViewModel state;

    /**
     * The order is titleText, logoImage, contentLayout, divider, flipper, viewPager, and
     * subclasses pass views by this position.
     */
    protected SplashPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView titleText, android.widget.ImageView logoImage,
                                android.widget.LinearLayout contentLayout,
                                android.view.View divider, android.widget.ViewFlipper flipper,
                                com.ixveno.pdf.editor.bootpage.splash.MyViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.flipper = flipper;
        this.viewPager = viewPager;
    }

    public abstract void setState(@androidx.annotation.Nullable com.ixveno.pdf.editor.bootpage.splash.OnboardingViewModel state);
}
