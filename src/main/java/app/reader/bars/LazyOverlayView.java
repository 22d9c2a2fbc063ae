/*
 * Inflates one overlay view lazily, the first time it is requested, and adds it to a vertical
 * container. It can slide the view in from above, fade it out, or slide it up and away. The
 * inflated view is cached in a field that every removal path clears, so the next show inflates a
 * fresh view through the subclass hook.
 */
package app.reader.bars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public abstract class LazyOverlayView {
  private LayoutInflater layoutInflater;
  private View inflatedView;
  private LinearLayout containerLayout;

  public LazyOverlayView(LinearLayout container) {
    this.containerLayout = container;
    this.layoutInflater = LayoutInflater.from(container.getContext());
  }

  public View getView() {
    if (inflatedView == null) {
      inflatedView = createView(layoutInflater, containerLayout);
    }
    return inflatedView;
  }

  public LinearLayout getContainer() {
    return containerLayout;
  }

  public void hide() {
    removeView(false);
  }

  public void removeView(boolean animate) {
    if (inflatedView != null) {
      if (animate) {
        // The field is cleared before the fade starts, so a show during the fade builds a new
        // view. This local copy is the one detached when the fade ends.
        final View fadingView = inflatedView;
        inflatedView = null;
        fadingView.setAlpha(1);
        fadingView.animate().alpha(0f)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                // The view stays attached until the fade ends.
                containerLayout.removeView(fadingView);
              }
            })
            .start();
      } else {
        containerLayout.removeView(inflatedView);
        inflatedView = null;
      }
    }
  }

  public void show() {
    addView(false);
  }

  public void addView(boolean animate) {
    final View view = getView();
    // A view that already has a parent is not added again, so repeated show calls keep a single
    // copy. A newly added view spans the container's width at its own height.
    if (view != null && view.getParent() == null) {
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      containerLayout.addView(view, lp);
    }
    if (view != null && animate) {
      // The slide-in waits for the next pre-draw, when the container has been measured, and the
      // listener removes itself so it runs once. For example, a 120 px container makes the view
      // slide from -120 to 0 over one second.
      containerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          containerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
          ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", -containerLayout.getMeasuredHeight(), 0);
          objectAnimator.setDuration(1000).start();
          return true;
        }
      });
    }
  }

  public void slideOut(boolean animate) {
    if (inflatedView != null) {
      if (animate) {
        inflatedView.animate().translationY(-inflatedView.getHeight())
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                containerLayout.removeView(inflatedView);
                inflatedView = null;
              }
            })
            .start();
      } else {
        containerLayout.removeView(inflatedView);
        inflatedView = null;
      }
    }
  }

  protected abstract View createView(LayoutInflater inflater, LinearLayout container);
}
