/*
 * Merges a list of PDFs into one destination file through PDFMerge, writing first to a sibling
 * .temp file and renaming it on success. run calls onPreExec, which converts LocalFileNode items
 * to FileItems and creates the engine. It then calls execute, which drives the merge in steps,
 * then onPostExec, which renames or deletes the temp file, and finally sendResultMsg. Engine
 * progress callbacks and the final result reach the UI as Handler messages, and stop and
 * cancelMerge may be called from another thread to end the loop.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

import android.os.Handler;
import android.os.Message;

import app.model.Typed;

import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;
import cn.norvavio.moffice.pdf.core.tools.PDFMerge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MergeWorker implements Runnable, IPDFProgressInfo {

    /**
     * Message codes sent to mUIHandler; START_PROGRESS carries 0 in arg1 and the summed page count
     * in arg2.
     */
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_SUCCESS = 3;
    public static final int MSG_FAILED = 4;
    public static final int MSG_MAX_PROGRESS = 5;
    public static final int START_PROGRESS = 6;
    private String mDstFilePath;
    private List<FileItem> mFileItems = new ArrayList<FileItem>();
    /**
     * Volatile so that a stop from another thread is seen by the merge loop.
     */
    private volatile boolean mExecFlag;
    private PDFMerge mPDFMerge;
    private String mTempFilePath;
    private Handler mUIHandler;
    private MergeListener mMergeProgressListener;
    protected boolean isHandlerMode = false;
    private int mPageCount;
    private List<Typed> itemTypes;

    public MergeWorker(Handler mUIHandler, List<Typed> itemTypes, String mDstFilePath) {
        this.mUIHandler = mUIHandler;
        this.itemTypes = itemTypes;
        this.mDstFilePath = mDstFilePath;
        this.mTempFilePath = genTempFilePath(mDstFilePath);
        this.isHandlerMode = true;
    }

    public MergeWorker(ArrayList<FileItem> fileItems, String dstPath) {
        mFileItems = fileItems;
        mDstFilePath = dstPath;
        mTempFilePath = genTempFilePath(mDstFilePath);
    }

    /**
     * Removes a leftover temp file for the given destination path.
     */
    public static void clear(String path) {
        File file = new File(genTempFilePath(path));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Each file is added with its whole page range, pages 1 to pageCount. The merge continues
     * while the engine returns status 1 and the worker has not been stopped.
     */
    private int execute() {
        mPDFMerge.reportTotalInfo(this);
        for (int i = 0; i < mFileItems.size(); i++) {
            FileItem fileItem = mFileItems.get(i);
            mPDFMerge.addMergeFile(fileItem.path, fileItem.password, 1, fileItem.pageCount, null);
        }

        int status = mPDFMerge.start();
        while (status == 1 && mExecFlag) {
            status = mPDFMerge.continueMerge(100);
        }
        return status;
    }

    private static String genTempFilePath(String path) {
        // For "/docs/out.pdf" this gives "/docs/out.temp"; a path without '.' makes substring
        // throw StringIndexOutOfBoundsException.
        String tempPath = path.substring(0, path.lastIndexOf('.'));
        tempPath += ".temp";
        return tempPath;
    }

    private int onPostExec(int status) {
        mExecFlag = false;
        mPDFMerge = null;
        File file = new File(mTempFilePath);
        // A missing temp file means failure, whatever status the engine returned.
        if (!file.exists()) {
            return -1;
        }
        // Only status 3 keeps the output, moved to the destination; a failed rename becomes -1,
        // and any other status deletes the temp file.
        if (status == 3) {
            if (!file.renameTo(new File(mDstFilePath))) {
                status = -1;
            }
        } else {
            file.delete();
        }
        return status;
    }

    private void onPreExec() {
        for (Typed type : itemTypes) {
            if (type instanceof LocalFileNode) {
                mFileItems.add(MergeFileUtils.fromLocalFileNode((LocalFileNode) type));
            }
        }
        mExecFlag = true;
        mPDFMerge = PDFMerge.create(mTempFilePath);
        int endValue = 0;
        // Sums each item's pageCount, so items of 3 and 5 pages give 8.
        for (int i = 0; i < mFileItems.size(); i++) {
            endValue += mFileItems.get(i).pageCount;
        }
        if (isHandlerMode) {
            Message message = mUIHandler.obtainMessage(START_PROGRESS, 0, endValue);
            mUIHandler.sendMessage(message);
        } else {
            // outside handler mode there is no listener to report to
            throw null;
        }
    }

    private void sendResultMsg(int status) {
        // Statuses other than -1 and 3 send no message.
        switch (status) {
            case -1:
                if (isHandlerMode) {
                    mUIHandler.sendEmptyMessage(MSG_FAILED);
                } else {
                    throw null;
                }

                break;
            case 3:
                if (isHandlerMode) {
                    mUIHandler.sendEmptyMessage(MSG_SUCCESS);
                } else {
                    throw null;
                }
                break;
        }
    }

    public void cancelMerge() {
        // Reads the field once, so onPostExec clearing it on the worker thread cannot leave a null
        // between the check and the call.
        PDFMerge mPDFMerge = this.mPDFMerge;
        if (mPDFMerge != null)
            mPDFMerge.stop();
    }

    @Override
    public void onProgressError(String s) {

    }

    @Override
    public void onProgressRange(int startValue, int endValue) {
        // A range of 1 to 10 gives 10, which onProgressValue reports as arg2.
        mPageCount = endValue - startValue + 1;
        if (isHandlerMode) {
            // The int endValue is boxed into the message's obj, not arg1.
            Message message = mUIHandler.obtainMessage(MSG_MAX_PROGRESS, endValue);
            mUIHandler.sendMessage(message);
        }
    }

    @Override
    public void onProgressState(int i) {
        if (i == -1) {
            if (isHandlerMode) {
                mUIHandler.sendEmptyMessage(MSG_ERROR);
            } else {
                throw null;
            }
        }
    }

    @Override
    public synchronized void onProgressValue(int curValue) {
        if (isHandlerMode) {
            Message message = mUIHandler.obtainMessage(MSG_PROGRESS, curValue, mPageCount);
            mUIHandler.sendMessage(message);
        } else {
            throw null;
        }
    }

    @Override
    public void onSuccess(String s, long l) {

    }

    @Override
    public void run() {
        int status = -1;
        try {
            int result;
            try {
                onPreExec();
                result = execute();
            } catch (Throwable t) {
                // Cleans up the temp file before rethrowing; the outer catch then leaves status at
                // -1, which sendResultMsg reports as MSG_FAILED.
                onPostExec(-1);
                throw t;
            }
            status = onPostExec(result);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        sendResultMsg(status);
    }

    public void startMerge(MergeListener mergeInterface) {
        // Runs the merge on the caller's thread and returns only when it ends.
        run();
    }

    public void stop() {
        try {
            PDFMerge mPDFMerge = this.mPDFMerge;
            if (mPDFMerge != null) {
                mPDFMerge.stop();
            }
            // Clearing the flag ends the loop in execute after its current continueMerge call.
            mExecFlag = false;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
