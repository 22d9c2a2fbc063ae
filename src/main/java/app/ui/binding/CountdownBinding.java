/*
 * Abstract data-binding base that exposes eight views of one layout as public non-null fields.
 * These are loading and success Lottie animation views, a CountDownView, a message text view, two
 * LinearLayoutCompat containers, a FrameLayout and a plain divider view. A subclass passes them in
 * through the constructor, and the fields never change after that.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CountdownBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat buttonsLayout;
    @androidx.annotation.NonNull
    public final cn.norvavio.pdf.pay.view.widget.CountDownView countDownView;
    @androidx.annotation.NonNull
    public final android.view.View divider;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frameLayout;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat footerLayout;
    @androidx.annotation.NonNull
    public final com.airbnb.lottie.LottieAnimationView loadingAnimation;
    @androidx.annotation.NonNull
    public final TextView messageText;
    @androidx.annotation.NonNull
    public final com.airbnb.lottie.LottieAnimationView successAnimation;

    /**
     * Arguments follow this parameter order, which differs from the field declarations:
     * loadingAnimation, buttonsLayout, successAnimation, messageText, footerLayout, frameLayout,
     * countDownView, divider. _localFieldCount goes straight to ViewDataBinding.
     */
    protected CountdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               com.airbnb.lottie.LottieAnimationView loadingAnimation,
                               androidx.appcompat.widget.LinearLayoutCompat buttonsLayout,
                               com.airbnb.lottie.LottieAnimationView successAnimation,
                               android.widget.TextView messageText,
                               androidx.appcompat.widget.LinearLayoutCompat footerLayout,
                               android.widget.FrameLayout frameLayout,
                               cn.norvavio.pdf.pay.view.widget.CountDownView countDownView,
                               android.view.View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingAnimation = loadingAnimation;
        this.buttonsLayout = buttonsLayout;
        this.successAnimation = successAnimation;
        this.messageText = messageText;
        this.footerLayout = footerLayout;
        this.frameLayout = frameLayout;
        this.countDownView = countDownView;
        this.divider = divider;
    }
}
