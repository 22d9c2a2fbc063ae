/*
 * Lets subclasses implement only the animation start and end callbacks, with repeat left empty.
 */
package app.animation;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
