/*
 * Drives a simulated progress bar for a document save and reports the save's outcome to an
 * ExportListener. onStarted sizes a ValueAnimator from the length of the file set by setFilePath,
 * starts it on the main thread and calls onBegin; each animated value from 2 to 100 is reported as
 * progress minus 2. Success is dispatched once both the saver's onSaved and the animation's end
 * have called dispatchSuccess, counted down by an atomic counter of two. A nonzero save result or
 * an interruption cancels the animation and reports an error or a cancellation. setSaveAs chooses
 * which success callback is used.
 */
package app.pdf.export;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.log.Logger;

import cn.norvavio.moffice.pdf.core.io.DocumentSaver;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description:用于fb进行保存(保存/另存为/确认保存)时的进度控制，以及状态回调，这里的进度条并不是fb的实际进度，而是根据文件大小预估一个经验过程，在外层看来，这个进度条才是真正的进度条
 * 但是首先应该是记住内部真正的进度在97%结束.
 */
public class PdfSaveProgress extends ProgressBase implements DocumentSaver.SaveListener, ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = "a";
    private ValueAnimator mAnimator; // 动画对象
    /**
     * Source file whose length sets the animation duration in onStarted, so it must be set before
     * that call.
     */
    private String mFilePath;
    /**
     * Path reported by onSaved. It stays null until then, which lets dispatchSuccess tell which of
     * the two events arrived first.
     */
    private String mResultPath;
    /**
     * 需要等待的事件数：动画结束和文件保存完成
     */
    private final int mProgressSteps = 2;
    /**
     * 剩余未完成的事件数，减到0时回调保存成功
     */
    private AtomicInteger mPendingCount = new AtomicInteger(mProgressSteps);

    private boolean mIsSaveAs;

    private ExportListener mListener;

    public PdfSaveProgress(ExportListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The end listener is removed first so that the cancel does not count as a finished animation
     * in dispatchSuccess. The cancel itself runs on the main thread, where the animator was
     * started.
     */
    private void cancelAnimator() {
        if (mAnimator == null) return;
        mAnimator.removeListener(this);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
            }
        });

    }
    /**
     * Synchronized so the save thread and the animator's end callback cannot interleave here.
     * Example: the save finishes first with a 2000 ms animation, so the count drops to 1 and the
     * path is set, and the animation jumps to 1940 ms. Its end then drops the count to 0 and
     * success is reported with that path.
     */
    private synchronized void dispatchSuccess() {
        int flag = mPendingCount.decrementAndGet();
        String callbackPath = mResultPath;
        Logger.debug(TAG, "dispatchSuccess:  flag " + flag);
        if (flag > 0) {
            ValueAnimator localAnimator = mAnimator;
            if (callbackPath != null && localAnimator != null) {
                localAnimator.setCurrentPlayTime((long) (localAnimator.getDuration() * 0.97));
            }
            return;
        }
        if (!mIsSaveAs) {
            mListener.onSuccess(callbackPath);
        }else {
            mListener.onSaveAsSuccess(callbackPath);
        }
    }

    /**
     * Animates from 2 to 100 over total milliseconds, and the start is posted to the main thread.
     */
    private void startAnimator(long total) {
        mAnimator = ValueAnimator.ofFloat(2, 100);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(this);
        mAnimator.addUpdateListener(this);
        mAnimator.setDuration(total);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mAnimator.start();
            }
        });
    }

    private void resetState() {
        mPendingCount = new AtomicInteger(mProgressSteps);
        mResultPath = null;
    }

    private void simulateProgress(float value) {
        // Shifts the animated 2 to 100 range to a reported 0 to 98.
        mListener.onProgress((int) (value - 2));
        Logger.debug(TAG, "simulateProgress: " + value);
    }
    
    @Override
    public void onSaveResult(final int resultCode, final String path) {
        Logger.debug(TAG, "fileSavedEnd: " + path);
        // Only a nonzero code is handled here, because success arrives through onSaved.
        if (resultCode != 0) {
            cancelAnimator();
            mListener.onError(resultCode);
        }
    }
    
    @Override
    public void onProgress(final float progress) {
        // The saver's own progress is only logged, and the bar follows the animation instead.
        Logger.debug(TAG, "fileSavingProgress: " + progress);
    }
    
    @Override
    public void onSaved(final String path) {
        mResultPath = path;
        dispatchSuccess();
        Logger.debug(TAG, "fileSaved success: " + path);
    }

    public void setSaveAs(boolean saveAs) {
        mIsSaveAs = saveAs;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    @Override
    public void onInterrupted() {

        cancelAnimator();

        mListener.onCancelled();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dispatchSuccess();
        Logger.debug(TAG, "onAnimationEnd: =========");
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        simulateProgress((float) animation.getAnimatedValue());
    }

    @Override
    public void onStarted() {
        // Gives whole seconds per started 35 MB. A 70 MB file gives ceil(2) = 2, so 2000 ms, and a
        // 36 MB file gives ceil(1.03) = 2, also 2000 ms; an empty file gives 0.
        long duration = (long) Math.ceil(new File(mFilePath).length() / 1024d / 1024d / 35d) * 1000;
        startAnimator(duration);
        // Restores the count of two pending events and clears the previous result path for this
        // save.
        resetState();
        mListener.onBegin();
    }

}
