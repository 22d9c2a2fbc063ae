/*
 * Fades views in and out with view animations that also switch visibility and enabled state, and
 * shakes a view with a keyframed property animator; each call starts its animation at once on the
 * given view.
 */
package cn.norvavio.pdf.share.util;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtil {
    public static void fadeIn(final View view, long duration) {
        // An already visible view is left alone, so repeated calls do not restart the fade.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
        // Visibility flips at once so the alpha animation is seen rising from 0, and the view is
        // enabled again only when the fade finishes.
        view.setVisibility(View.VISIBLE);
    }

    public static void fadeOut(final View view, long duration) {
        // Only a visible view fades out; INVISIBLE or GONE views are ignored.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Disabled before the fade so taps during it are not handled, and it becomes GONE when the
        // animation ends.
        view.setEnabled(false);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }


    public static void shake(View view, Animator.AnimatorListener listener) {
        // Shake amplitude of 10 dp: X goes 0, +d, 0, -d, 0 while Z rises to d at the midpoint and
        // falls back.
        int d = DisplayUtil.dpToPxInt(view.getContext(), 10);
        PropertyValuesHolder holder =
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(.25f, d),
                        Keyframe.ofFloat(.50f, 0),
                        Keyframe.ofFloat(.75f, -d),
                        Keyframe.ofFloat(1f, 0)
                );
        PropertyValuesHolder holderZ = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Z,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.5f, d),
                Keyframe.ofFloat(1f, 0));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holder, holderZ);
        animator.setDuration(100);
        // A repeat count of 2 plays the 100 ms cycle three times, about 300 ms in all, and the
        // listener sees the start and end of the whole run.
        animator.setRepeatCount(2);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

}
