package app.pdf.export;

import android.animation.Animator;

/**
 * A simulated progress driven by an animator: only the end of the animation matters to it.
 */
public abstract class ProgressBase implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
