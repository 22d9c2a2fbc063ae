/*
 * Shows a recovery notice bar one second after scheduling, but only while the document manager
 * reports a restore. The bar fades out after four seconds or when its close button is tapped.
 * Static fields hold the single pending show task and the shown flag, so rescheduling replaces the
 * earlier task and scheduling stops once a bar has shown.
 */
package app.reader.bars;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.toolbar.binding.ImageCloseBaseBinding;
import app.pdf.session.DocumentManager;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.R;

import java.lang.ref.WeakReference;

public class RecoveryToolbarView extends LazyOverlayView implements Runnable {
  private ImageCloseBaseBinding binding;
  private static DelayedShowTask pendingTask;
  private static boolean recoveryShown = false;

  static class DelayedShowTask implements Runnable {
    /**
     * A weak reference, so a queued task does not keep the container alive; if the container has
     * been collected, the show is dropped.
     */
    WeakReference<LinearLayout> viewRef;

    public DelayedShowTask(LinearLayout view) {
      this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
      // Clears the static slot only if it still refers to this task, leaving any newer task in
      // place.
      if (pendingTask == this) {
        pendingTask = null;
      }
      if (viewRef == null || viewRef.get() == null) {
        return;
      }
      new RecoveryToolbarView(viewRef.get()).show();
    }
  }

  public static boolean canShowRecovery() {
    return !recoveryShown && DocumentManager.getInstance().isRestoring();
  }

  public static void scheduleRecovery(LinearLayout container) {
    if (canShowRecovery()) {
      MainThreadHandler.getInstance().removeCallback(pendingTask);
      pendingTask = new DelayedShowTask(container);
      MainThreadHandler.getInstance().postDelayed(pendingTask, 1000);
    }
  }

  public RecoveryToolbarView(LinearLayout container) {super(container);}

  @Override
  protected View createView(LayoutInflater inflater, LinearLayout container) {
    View view = inflater.inflate(R.layout.pdf_toolbar_recovery_layout, container, false);
    binding = (ImageCloseBaseBinding) androidx.databinding.DataBindingUtil.bind(view);
    return view;
  }

  @Override
  public void show() {
    super.show();
    recoveryShown = true;
    // The view is its own runnable, and running it fades the bar out.
    MainThreadHandler.getInstance().postDelayed(this, 4000);
    binding.ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        removeView(true);
      }
    });
  }

  @Override
  public void run() {
    removeView(true);
  }
}
