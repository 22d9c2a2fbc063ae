/*
 * Extracts the selected pages of the open document into the documents directory pair that
 * getResultPaths exposes afterwards. apply first checks free space on external storage against the
 * open file's size, then runs an extraction task synchronously with the current source path and
 * password. init must supply the context and progress callback before apply, and cancel must
 * follow apply, because the task is only created there.
 */
package pagetask;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustOperation;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.event.PageExtractTask;

import app.context.ReflowPair;
import app.log.FileUtils;
import app.pdf.session.DocumentManager;

import check.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提取PDF页面任务
 */

public class ExtractPagesTask implements PageAdjustOperation<Integer> {

    private List<Integer> pages = null;
    private ReflowPair<String, String> resultPaths;
    private IPDFProgressInfo progressInfo;
    private Context context;
    private PageExtractTask task;

    //检测可用空间
    private boolean hasEnoughSpace() {
        long availableSize = availableBytes();
        File openFile = DocumentManager.getInstance().getOpenFile();
        // With no open file the needed size is 0, so the check passes whenever any bytes are free.
        // The comparison is strict: a 10 MB file with exactly 10 MB free fails.
        long needSize = openFile != null ? openFile.length() : 0;
        return needSize < availableSize;
    }

    private long availableBytes() {
        StatFs fsStats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fsStats.getAvailableBytes();
    }

    @Override
    public void setPages(List<Integer> pages) {
        Preconditions.checkNotNull(pages);
        this.pages = new ArrayList<>(pages);
        // Ascending order; duplicates are not removed.
        Collections.sort(this.pages);
    }

    @Override
    public void apply() {
        if (!hasEnoughSpace()) {
            return;
        }
        DocumentManager dm = DocumentManager.getInstance();
        String sourceFilePath = dm.getSourcePath();
        String password = dm.getPassword();
        // Set before the task runs, so getResultPaths returns this pair even if extraction does
        // not finish, but it returns null when the space check stopped apply.
        resultPaths = FileUtils.getDocumentsDir();
        task = new PageExtractTask(context, resultPaths, sourceFilePath, password,pages);
        task.setIPDFProgressInfo(progressInfo);
        // run is called directly, so apply blocks the calling thread until extraction ends or is
        // stopped.
        task.run();
    }

    public ReflowPair<String, String> getResultPaths() {
        return resultPaths;
    }

    public void init(Context context, IPDFProgressInfo progressInfo) {
        this.context = context;
        this.progressInfo = progressInfo;
    }

    public void cancel() {
        task.stop();
    }
}
