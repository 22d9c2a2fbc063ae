/*
 * Turns an opening intent into a checked file path, stored parameters and a database lookup,
 * reporting progress through a caller-supplied callback. A missing file ends at onInvalid.
 * Otherwise the callback sees onStart, then onPathReady, then onFinished once the queued refresh
 * task runs. The database task looks up the stored label row for the same full path into
 * labelItem, which getLabelItem exposes. One shared instance holds the params, callback and label
 * item, so each load overwrites the previous one's state.
 */
package app.label.loader;

import android.content.Intent;

import annotationsupport.AnnotationTaskQueue;
import app.log.FileUtils;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

import com.norvavio.pdf.database.LabelFileItemDao;

import java.io.File;

public class PdfIntentLoader {

    /**
     * Created lazily on first getInstance call with no locking, so it relies on being reached from
     * one thread.
     */
    private static PdfIntentLoader instance = null;
    private final IntentParams params = new IntentParams();
    private LoadCallback callback;
    private LabelFileItem labelItem = null;

    public static PdfIntentLoader getInstance() {
        if (instance == null) {
            instance = new PdfIntentLoader();
        }
        return instance;
    }

    public interface LoadCallback {
        void onInvalid();
        void onStart();
        void onPathReady(String filePath);

        void onFinished();
    }

    /**
     * Reads the callback field when it runs, so it reports to whichever callback the most recent
     * load stored.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            callback.onFinished();
            // Inside the anonymous class, this is the refresh task itself, so the task takes
            // itself off the queue after reporting.
            AnnotationTaskQueue.getInstance().cancelTypeTwo(this);
        }
    };

    /**
     * A null callback returns before the intent is read, so no state changes. For a valid file the
     * order is onStart, storing params, submitting the lookup, onPathReady, then queuing
     * onFinished.
     */
    public void load(Intent intent, LoadCallback callback) {
        if (callback == null) {
            return;
        }

        this.callback = callback;


        String path = intent.getStringExtra("FILEPATH");
        if (!FileUtils.fileExists(path)) {
            this.callback.onInvalid();
            return;
        }

        this.callback.onStart();

        boolean readerOnly = intent.getBooleanExtra("reader_only", false);
        String pdfRefer = intent.getStringExtra("pdf_refer");
        String pdfReferDetail = intent.getStringExtra("pdf_refer_detail");
        this.params.setFilePath(path);
        this.params.setReaderOnly(readerOnly);
        this.params.setPdf(FileUtils.isPdfPath(path));
        this.params.setReferSource(pdfRefer);
        File file = new File(path);
        this.params.setFile(file);
        this.params.setReferDetail(pdfReferDetail);

        // The lookup matches on the full path through unique(). Any exception is swallowed and
        // leaves labelItem null, the same result as no matching row.
        DatabaseManager.getInstance().submitTask(new DatabaseTask<LabelFileItem>(false) {
            @Override
            public LabelFileItem runForResult(DatabaseManager manager) {
                try {
                    // When the query throws or no row matches, labelItem becomes null.
                    LabelFileItem item = manager.getLabelFileItemDao().queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(path)).unique();
                    labelItem = item;
                } catch (Exception ignore) {
                    labelItem = null;
                }

                return labelItem;
            }
        });

        this.callback.onPathReady(path);
        AnnotationTaskQueue.getInstance().enqueueType2(refreshTask);
    }

    /**
     * Returns whatever the database task last stored. It is null before that task has run, when no
     * row matched, or when the query failed.
     */
    public LabelFileItem getLabelItem() {
        return labelItem;
    }
}
