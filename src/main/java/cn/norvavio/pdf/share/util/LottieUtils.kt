/*
 * Starts a named Lottie animation on an optional view after clearing any view animation and
 * choosing an infinite or zero repeat count; a null view makes the calls do nothing.
 */
package cn.norvavio.pdf.share.util

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

object LottieUtils {

    @JvmStatic
    fun playOnce(animalName: String, animationView: LottieAnimationView?) {
        playAnimation(animalName, animationView)
    }

    @JvmStatic
    fun playAnimation(
        animalName: String, animationView: LottieAnimationView?, repeat: Boolean = true
    ) {
        animationView?.run {
            clearAnimation()
            // A repeat count of 0 plays one pass.
            if (repeat) repeatCount = LottieDrawable.INFINITE else repeatCount = 0
            setAnimation(animalName)
            playAnimation()
        }

    }
}
