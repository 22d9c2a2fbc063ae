/*
 * Schedules a reader overlay that inflates an ad layout and slides it vertically as the reader
 * bars show or hide. schedule posts an AdShowTask after 300 ms unless the static scheduled flag is
 * set, and cancels any task still pending, so rapid calls leave only the latest layout. The task
 * holds its layout weakly; when it runs, it builds a panel and registers it with ReaderBarManager.
 * Later visibility changes start cached show or hide animators, which set translation as a
 * fraction of the first child's height.
 */
package reader.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import app.reader.bars.LazyOverlayView;
import app.reader.bars.ReaderBarManager;

import immersion.ImmersionManager;

import interpolator.AnimInterpolator;

import java.lang.ref.WeakReference;

public class AdSlidePanel extends LazyOverlayView implements Runnable, ImmersionManager.VisibilityListener, View.OnAttachStateChangeListener {
    /**
     * Latest task posted by schedule. It is cancelled before a new one is posted, and the task
     * clears it when it runs, if it is still the current one.
     */
    private static AdSlidePanel.AdShowTask pendingTask;
    private long attachTime;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    /**
     * While true, schedule posts nothing; resetScheduled clears it.
     */
    private static boolean scheduled;

    public AdSlidePanel(LinearLayout layout) {
        super(layout);
    }

    // Moves the panel by the given fraction of the first child's height.
    private void setOffsetFraction(float fraction) {
        // Offset is relative to the first child's height: with a height of 120, a fraction of -0.5
        // gives translationY -60, and -1 moves it up by the full 120.
        int height = this.getContainer().getChildAt(0).getHeight();
        this.getView().setTranslationY((float)height * fraction);
    }

    public static void resetScheduled() {
        scheduled = false;
    }

    // Posts a delayed task that shows a panel for the given layout.
    public static void schedule(LinearLayout layout) {
        if (!scheduled) {
            // Drops the earlier pending task, so several calls within 300 ms collapse into one
            // show.
            MainThreadHandler.getInstance().removeCallback(pendingTask);
            pendingTask = new AdSlidePanel.AdShowTask(layout);
            MainThreadHandler.getInstance().postDelayed(pendingTask, 300L);
        }
    }

    private Animator getShowAnimator() {
        ValueAnimator animator;
        // Built once on first use and then reused, so repeated visibility changes restart the same
        // animator instead of stacking new listeners.
        if (this.showAnimator != null) {
            animator = this.showAnimator;
        } else {
            AnimInterpolator interpolator = new AnimInterpolator();
            int duration = this.getContainer().getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
            // Animates the fraction from -1, one child height above, to 0, the resting position,
            // over the platform's medium animation time.
            this.showAnimator = ValueAnimator.ofFloat(new float[]{-1.0F, 0.0F});
            this.showAnimator.setDuration((long)duration);
            this.showAnimator.setInterpolator(interpolator);
            this.showAnimator.addUpdateListener((animation) -> {
                this.onShowUpdate(animation);
            });
            animator = this.showAnimator;
        }

        return animator;
    }

    private Animator getHideAnimator() {
        ValueAnimator animator;
        if (this.hideAnimator != null) {
            animator = this.hideAnimator;
        } else {
            AnimInterpolator interpolator = new AnimInterpolator();
            int duration = this.getContainer().getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
            // Mirror of the show animator, going from the resting position 0 to -1.
            this.hideAnimator = ValueAnimator.ofFloat(new float[]{0.0F, -1.0F});
            this.hideAnimator.setDuration((long)duration);
            this.hideAnimator.setInterpolator(interpolator);
            this.hideAnimator.addUpdateListener((animation) -> {
                this.onHideUpdate(animation);
            });
            animator = this.hideAnimator;
        }

        return animator;
    }

    private void onShowUpdate(ValueAnimator animation) {
        this.setOffsetFraction((Float)animation.getAnimatedValue());
    }

    private void onHideUpdate(ValueAnimator animation) {
        float value = (Float)animation.getAnimatedValue();
        this.setOffsetFraction(value);
        // When the animation lands exactly on its end value -1, the translation is put back to 0,
        // undoing the offset just applied.
        if (value == -1.0F) {
            this.getView().setTranslationY(0.0F);
        }
    }

    @Override
    public void onImmersionChanged(boolean visible) {
        // True slides the panel in and false slides it out; the two animators are separate
        // objects.
        if (visible) {
            this.getShowAnimator().start();
        } else {
            this.getHideAnimator().start();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, LinearLayout parent) {
        // With attachToRoot false, the inflated view is returned unattached but gets layout params
        // from parent.
        return inflater.inflate(R.layout.view_read_ad_layout, parent, false);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        this.attachTime = System.currentTimeMillis();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        System.currentTimeMillis();
    }

    @Override
    public void show() {
        // Showing only registers this panel as a bar listener; the slide happens on the next
        // visibility change.
        ReaderBarManager.getInstance().addListener(this);
    }

    @Override
    public void run() {
        // Removes the overlay view, passing false.
        this.removeView(false);
    }

    static class AdShowTask implements Runnable {
        WeakReference<LinearLayout> layoutRef;

        public AdShowTask(LinearLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void run() {
            // Clears the static slot only if no newer task has replaced this one, so a later
            // pending task stays cancellable.
            if (pendingTask == this) {
                pendingTask = null;
            }
            // If the layout has already been collected, nothing is shown.
            if (this.layoutRef != null && this.layoutRef.get() != null) {
                (new AdSlidePanel(this.layoutRef.get())).show();
            }

        }
    }
}
