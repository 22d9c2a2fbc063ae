/*
 * Extracts the pages in mPages from a PDF into a new file, and reports progress and outcome to a
 * UI Handler. run() performs three steps in order. onPreExec sorts the pages, creates the PDFSplit
 * and posts progress 0. execute registers this object for progress callbacks, writes the pages to
 * a ".temp" path and advances the split while it reports state 1. onPostExec renames the temp file
 * to the destination only on state 3 and deletes it otherwise. stop() may be called from another
 * thread; it clears the volatile mExecFlag to end the loop.
 */
package cn.norvavio.pdf.editor.shell.convert.extract;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;
import cn.norvavio.moffice.pdf.core.tools.PDFSplit;

import java.io.File;
import java.util.Arrays;

public class ExtractWorker implements Runnable, IPDFProgressInfo {
    /**
     * MSG_PROGRESS carries the current value in arg1 and the page count in arg2.
     */
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_SUCCESS = 3;
    public static final int MSG_FAILED = 4;
    private Activity mActivity;
    private Handler mUIHandler;
    private String mSrcFilePath;
    private String mPassword;
    private String mTempFilePath;
    private String mDstFilePath;
    private int[] mPages;
    private PDFSplit mPDFSplit;
    private volatile boolean mExecFlag;
    /**
     * Set by onProgressRange and sent as arg2 of later progress messages.
     */
    private int mPageCount;

    public ExtractWorker(Activity activity, Handler uiHandler, String srcFilePath, String password, int[] pages, String dstFilePath) {
        this.mActivity = activity;
        this.mUIHandler = uiHandler;
        this.mSrcFilePath = srcFilePath;
        this.mPassword = password;
        this.mPages = pages;
        this.mDstFilePath = dstFilePath;
        this.mTempFilePath = genTempFilePath(dstFilePath);
    }
    public ExtractWorker(Handler uiHandler, String srcFilePath, String password, int[] pages, String dstFilePath) {
        this.mUIHandler = uiHandler;
        this.mSrcFilePath = srcFilePath;
        this.mPassword = password;
        this.mPages = pages;
        this.mDstFilePath = dstFilePath;
        this.mTempFilePath = genTempFilePath(dstFilePath);
    }

    /**
     * Deletes a leftover temp file for a destination, deriving its path the same way the
     * constructors do.
     */
    public static void clear(String dstFilePath) {
        String tempFilePath = genTempFilePath(dstFilePath);
        File tmp = new File(tempFilePath);
        if (tmp.exists()) {
            tmp.delete();
        }
    }

    public void run() {
        // Any Throwable maps to -1. The finally block makes sure at most one result message is
        // sent per run.
        int ret = -1;
        try {
            onPreExec();
            ret = execute();
        } catch (Throwable throwable) {
            ret = -1;
        } finally {
            try {
                ret = onPostExec(ret);
            } catch (Throwable e) {
                ret = -1;
            }
            sendResultMsg(ret);
        }
    }

    public void stop() {
        try {
            // Before onPreExec or after onPostExec mPDFSplit is null. The throw is then swallowed
            // and mExecFlag is left unchanged.
            mPDFSplit.stop();
            mExecFlag = false;
        } catch (Throwable throwable) {
        }
    }

    //#Begin implements IPDFProgressInfo
    @Override
    public void onSuccess(String path, long totalPage) {
    }

    @Override
    public void onProgressValue(final int cur) {
        Message msg = mUIHandler.obtainMessage(MSG_PROGRESS, cur, mPageCount);
        mUIHandler.sendMessage(msg);
    }

    @Override
    public void onProgressRange(final int cur, final int total) {
        // Counts both ends of the range; cur 3 and total 7 give 5 pages.
        mPageCount = total - cur + 1;
    }

    @Override
    public void onProgressState(int state) {
        // State -1 posts MSG_ERROR at once, separate from the final MSG_FAILED.
        if (state == -1) {
            mUIHandler.sendEmptyMessage(MSG_ERROR);
        }
    }

    @Override
    public void onProgressError(String msg) {
    }
    //#End implements IPDFProgressInfo

    //private methods
    private void onPreExec() {
        mExecFlag = true;
        // Sorts the caller's own array in place, because the constructors store the reference.
        Arrays.sort(mPages);
        mPDFSplit = PDFSplit.create(mSrcFilePath, mPassword);
        Message msg = mUIHandler.obtainMessage(MSG_PROGRESS, 0, mPages.length);
        mUIHandler.sendMessage(msg);
    }

    private int execute() {
        mPDFSplit.reportTotalInfo(this);
        mPDFSplit.addExtractPages(mTempFilePath, mPages, null, null, null);
        int state = mPDFSplit.start();
        // state 1: the split is still in progress
        while (state == 1 && mExecFlag) {
            // If stop() clears the flag mid-split, the loop exits with state 1. onPostExec then
            // deletes the temp file and returns 1, and sendResultMsg posts nothing.
            state = mPDFSplit.continueSplit(100);
        }
        return state;
    }

    private int onPostExec(int ret) {
        mExecFlag = false;
        mPDFSplit = null;
        File tmp = new File(mTempFilePath);
        // A missing temp file yields -1 even when the split reported state 3.
        if (!tmp.exists()) {
            return -1;
        }
        // state 3: the split finished successfully
        if (ret == 3) {
            File dst = new File(mDstFilePath);
            boolean succ = tmp.renameTo(dst);
            // A failed rename is reported as -1, and the temp file remains.
            return succ ? ret : -1;
        } else {
            tmp.delete();
        }
        return ret;
    }

    private void sendResultMsg(int ret) {
        switch (ret) {
            case 3: {
                mUIHandler.sendEmptyMessage(MSG_SUCCESS);
            }
            break;
            case -1: {
                mUIHandler.sendEmptyMessage(MSG_FAILED);
            }
            break;
            default:
                break;
        }
    }

    private static String genTempFilePath(String dstFilePath) {
        // "out/a.pdf" becomes "out/a.temp". A path with no '.' makes substring throw, so
        // construction fails. A dot only in a directory name cuts the path there.
        int idx = dstFilePath.lastIndexOf('.');
        String prefix = dstFilePath.substring(0, idx);
        return prefix + ".temp";
    }
}
