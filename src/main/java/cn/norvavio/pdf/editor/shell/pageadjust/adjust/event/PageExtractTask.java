/*
 * Extracts chosen pages of a PDF into a new file as a Runnable. run first saves the open document,
 * splits the pages into a temporary file with PDFSplit, renames it to the destination, then
 * reports success or error to its listener. Progress range and step callbacks from PDFSplit are
 * passed on to the listener from setIPDFProgressInfo, which must be set before run because
 * beforeExecute calls it without a null check. stop halts a running split from another thread.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.adjust.event;

import android.content.Context;
import android.os.Handler;

import app.context.ReflowPair;
import app.log.FileUtils;
import app.pdf.session.DocumentManager;

import save.SaveController;
import save.SaveThread;

import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;
import cn.norvavio.moffice.pdf.core.tools.PDFSplit;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeFileUtils;

import com.mopub.network.util.KMD5;

import storage3.OfficePathManager;

import check.Preconditions;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PageExtractTask implements Runnable, IPDFProgressInfo {
    private static final String TAG = "PageAdjustExtractWorker";
    private static final boolean DEBUG = false;
    private volatile boolean mStop;
    private int mPageCount;
    private int[] mPages;
    private String mTempFilePath;
    private String mPassword;
    private String mSrcFilePath;
    private String mDstFilePath;
    private IPDFProgressInfo mListener;
    private PDFSplit mPDFSplit;
    private ReflowPair<String, String> documentObj;

    /**
     * Asserts the source exists, then fixes the destination path and the temp path derived from it
     * for the task's lifetime.
     */
    public PageExtractTask(Context context, ReflowPair<String, String> documentObj, String srcPath, String password,
                           List<Integer> pages) {
        Preconditions.assertTrue(FileUtils.fileExists(srcPath));
        mSrcFilePath = srcPath;
        mPassword = password;
        mPages = toArray(pages);
        this.documentObj = documentObj;
        mDstFilePath = getPreviewFileTempPath();
        mTempFilePath = genTempFilePath(mDstFilePath);
    }


    /**
     * Prefixes documentObj.first to a merge-style name when the document is read-only, otherwise
     * to an extract-style name.
     */
    public String getPreviewFileTempPath() {
        if (DocumentManager.getInstance().isReadOnly()) {
            return documentObj.first + MergeFileUtils.createMergeFileName();
        }
        return documentObj.first + MergeFileUtils.createExtractFileName();
    }

    /**
     * Keeps everything before the last dot and adds ".temp", e.g. "/x/out.pdf" becomes
     * "/x/out.temp"; with no dot, lastIndexOf gives -1 and substring throws.
     */
    private String genTempFilePath(String dstPathName) {
        StringBuilder tempPathName = new StringBuilder();
        tempPathName.append(dstPathName.substring(0,
                dstPathName.lastIndexOf('.')));
        tempPathName.append(".temp");
        return tempPathName.toString();
    }

    public void setIPDFProgressInfo(IPDFProgressInfo pelveTecInfo) {
        this.mListener = pelveTecInfo;
    }

    /**
     * A failure runs afterExecute(-1) to drop the temp file and is rethrown, so result stays -1;
     * only result 3 leads to onSuccess, any other value to onProgressError.
     */
    @Override
    public void run() {
        int result = -1;
        try {
            int executeResult;
            try {
                beforeExecute();
                executeResult = execute();
            } catch (Throwable e) {
                afterExecute(-1);
                throw e;
            }
            result = afterExecute(executeResult);
        } catch (Throwable e) {
            // failures are reported through onProgressError below
        }

        if (result == 3) {
            if (this.mListener != null) {
                this.mListener.onSuccess(this.mDstFilePath, 0);
            }
        } else {
            if (this.mListener != null) {
                this.mListener.onProgressError("extract error");
            }
        }
    }

    /**
     * A missing temp file gives -1 even when the split returned 3; on 3 the temp file is renamed
     * to the destination, and a failed rename also gives -1.
     */
    private int afterExecute(int result) {
        mStop = false;
        mPDFSplit = null;
        File tempFile = new File(mTempFilePath);
        if (!tempFile.exists()) {
            return -1;
        }

        if (result == 3) {
            if (!tempFile.renameTo(new File(this.mDstFilePath))) {
                return -1;
            }
        } else {
            tempFile.delete();
        }
        return result;
    }

    /**
     * Keeps calling continueSplit(100) while the result is 1 and mStop is still set.
     */
    private int execute() {

        mPDFSplit.reportTotalInfo(PageExtractTask.this);
        mPDFSplit.addExtractPages(mTempFilePath, mPages, null, null, null);

        int result = mPDFSplit.start();
        // mStop stays true while the split runs; stop() clears it
        while (result == 1 && this.mStop) {
            result = mPDFSplit.continueSplit(100);
        }
        return result;
    }

    private void beforeExecute() throws InterruptedException {
        this.mStop = true;
        SaveController.getInstance().setShowTip(false);
        // doSave queues the save on the save thread, which copies the saved file over the source:
        // the split reads the source once that thread has handled the save. The thread is taken
        // before doSave, as getSaveThread during a save reports its start (a progress dialog) again.
        SaveThread saveThread = SaveController.getInstance().getSaveThread();
        SaveController.getInstance().doSave();
        if (saveThread != null) {
            CountDownLatch saved = new CountDownLatch(1);
            new Handler(saveThread.getLooper()).post(saved::countDown);
            saved.await();
        }
        // E.g. [5, 2, 9] becomes [2, 5, 9], so PDFSplit gets ascending pages whatever the
        // selection order.
        Arrays.sort(mPages);
        this.mListener.onProgressState(0);

        this.mPDFSplit = PDFSplit.create(mSrcFilePath, mPassword);
    }

    /**
     * Exceptions are swallowed, e.g. the NullPointerException when no split exists before
     * beforeExecute or after afterExecute.
     */
    public void stop() {
        try {
            this.mPDFSplit.stop();
            this.mStop = false;
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void onProgressRange(int minValue, int maxValue) {
        // E.g. range 0 to 9 gives 10 pages.
        mPageCount = maxValue - minValue + 1;
        if (this.mListener != null) {
            this.mListener.onProgressRange(minValue, maxValue);
        }
    }

    /**
     * Left empty: run reports the final state from the result code instead.
     */
    @Override
    public void onProgressState(int state) {
    }

    @Override
    public void onProgressValue(int step) {
        if (this.mListener != null) {
            this.mListener.onProgressValue(step);
        }
    }

    @Override
    public void onProgressError(String error) {
    }

    @Override
    public void onSuccess(String path, long duration) {
    }

    private File getBaseDir() {
        File pageExtract = new File(OfficePathManager.getInstance().getConfig().getBaseDir(), "PageExtract");
        if (!pageExtract.exists()) {
            pageExtract.mkdir();
        }

        File cacheDir = new File(pageExtract, KMD5.md5Byte16(mSrcFilePath));
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }

    /**
     * Unboxes each element, so a null entry throws NullPointerException.
     */
    private int[] toArray(List<Integer> list) {
        int[] pages = new int[list.size()];

        int idx = 0;
        for (Integer integer : list) {
            pages[idx] = integer;
            idx++;
        }
        return pages;
    }
}
