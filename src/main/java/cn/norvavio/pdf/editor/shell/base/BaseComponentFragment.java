/*
 * Base fragment for full-screen editor components. On recreation it hands the saved state to
 * PageNavigator as a restored page. During fragment transitions it can slide the top and bottom
 * bars in from, or out past, their screen edges. Subclasses supply createState, and they can turn
 * the animation off by overriding removeLayoutListener to return false.
 */
package cn.norvavio.pdf.editor.shell.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;

import app.nav.NavPage;
import app.nav.PageNavigator;
import cn.norvavio.pdf.viewer.shell.BaseToolBarFragment;

public abstract class BaseComponentFragment<T extends ViewDataBinding> extends BaseToolBarFragment<T> {

    @Override
    public boolean isFullScreen() {
        // Each query also sends PageNavigator a back request with true, so calling this has a side
        // effect.
        PageNavigator.getInstance().requestBack(true);
        return true;
    }

    protected boolean removeLayoutListener() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh start leaves navigation untouched.
        if (savedInstanceState != null) {
            PageNavigator.getInstance().restorePage(createState(savedInstanceState));
        }
    }

    protected abstract NavPage createState(Bundle savedInstanceState);

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (removeLayoutListener()) {
            ValueAnimator valueAnimator;
            // Enter runs from -1 to 0 and exit from 0 to -1. At -1 the top bar sits one bar height
            // above its place and the bottom bar one height below. With a 100px top bar, a value
            // of -0.5 gives translationY -50.
            if (enter) {
                valueAnimator = ValueAnimator.ofFloat(-1.0f, 0.0f);
            } else {
                valueAnimator = ValueAnimator.ofFloat(0.0f, -1.0f);
            }
            valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Either bar may be absent, so each one is checked on every frame.
                    if (getTopBar() != null) {
                        getTopBar().setTranslationY(getTopBar().getHeight() * value);
                    }
                    if (getBottomBar() != null) {
                        getBottomBar().setTranslationY(-value * getBottomBar().getHeight());
                    }
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the slide finishes, drawRegion is called for the root view and for each
                    // bar.
                    drawRegion(getBinding().getRoot().getRootView(), 0);
                    drawRegion(getTopBar(), 3);
                    drawRegion(getBottomBar(), 4);
                }
            });

            return valueAnimator;
        }

        // With the animation turned off, no custom animator is supplied for the transition.
        return null;
    }
}
