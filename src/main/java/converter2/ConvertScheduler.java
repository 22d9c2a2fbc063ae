/*
 * Runs conversion records one at a time from a Room table. addRecord inserts a record or requeues
 * a failed one, and starts it when nothing is current. When a run finishes, fails or is cancelled
 * through onCancel, currentRecord is cleared and scheduleNext starts the first record still in
 * state 0. The scheduler adds itself as a converter listener on each record it starts. The
 * dispatcher's callbacks then drive the state changes: 1 or 2 from progress phases, 3 on result,
 * and 4 on error. They also notify a RecordListener on the main thread and an optional notify
 * service. A second store, reached through DatabaseManager, holds the ConverterItem and
 * LabelFileItem rows that relocation, removal and cleanup change alongside the records.
 */
package converter2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.room.Room;

import app.context.ContextHolder;
import app.log.FileUtils;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.converter.library.converter.db.ConvertDatabase;
import cn.norvavio.pdf.share.arouter.service.IConvertNotifyService;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import com.norvavio.pdf.database.ConverterItemDao;
import com.norvavio.pdf.database.LabelFileItemDao;
import converter.Converter;
import converter3.ConvertDispatcher;
import db.migration.DatabaseMigrations;
import service.router.ServiceRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConvertScheduler extends Converter.ConverterAdapter {

    /**
     * Main-looper handler. All RecordListener calls in this class are posted through it, so the
     * listener runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConvertDispatcher engine = new ConvertDispatcher();

    /**
     * Built with allowMainThreadQueries, so the DAO calls here run synchronously on whichever
     * thread calls them.
     */
    private final ConvertDatabase database;

    /**
     * Created lazily by the synchronized getInstance. Construction opens the database and runs
     * restoreUnfinished.
     */
    private static ConvertScheduler instance;
    /**
     * The record handed to the engine; null means idle. addRecord starts a new record only when
     * this is null.
     */
    private ConvertRecord currentRecord;

    private RecordListener listener;

    private final IConvertNotifyService notifyService;

    private ConvertScheduler() {
        database = Room.databaseBuilder(ContextHolder.getContext(), ConvertDatabase.class, "convert_record")
                       .allowMainThreadQueries()
                       .addMigrations(DatabaseMigrations.getMigration1To2(),
                               DatabaseMigrations.getMigration2To3(),
                               DatabaseMigrations.getMigration3To4())
                       .build();

        // Runs before any record can start. Rows found in state 1 or 2 when the table is opened
        // are marked failed instead of being resumed.
        restoreUnfinished();

        notifyService = ServiceRouter.getInstance().getConvertNotifyService();
        ConverterLog.log("ConvertScheduler", "construct ConvertScheduler");
    }

    private void updateRecord(ConvertRecord record) {
        if (record == null) {
            return;
        }
        // Each update is followed by a change notification.
        database.getConvertDao().update(record);
        notifyRecordChanged(record);
    }

    private void startRecord(ConvertRecord record) {
        if (record == null) {
            return;
        }

        ConverterLog.log("ConvertScheduler", "convert record:", record.getSrcFile(), record.getMethod());

        // currentRecord is set before the engine call, so any callback raised during convertRecord
        // already sees it.
        currentRecord = record;
        List<Converter> mListeners = record.getConvertListeners();
        if (mListeners == null) {
            mListeners = new ArrayList<>();
            record.setConvertListenerList(mListeners);
        }
        // The contains check keeps a record that already lists this scheduler from getting it a
        // second time.
        if (!mListeners.contains(this)) {
            mListeners.add(this);
        }

        engine.convertRecord(record);
    }

    private void deleteRecord(ConvertRecord record) {
        if (record == null) {
            return;
        }
        ConverterLog.log("ConvertScheduler", "del record:", record.getSrcFile(), record.getMethod());
        // Deletes only the Room row. The engine and the ConverterItem table are not touched here.
        database.getConvertDao().delete(record);
    }

    private ConvertRecord queryRecord(ConvertRecord record) {
        // Returns null when no row has this record's id.
        return database.getConvertDao().findById(record.getId());
    }

    private ConvertRecord findNextRecord() {
        // records in state 0 are waiting to run
        List<ConvertRecord> mSuspendedTasks = database.getConvertDao().findByState(0);

        ConvertRecord next = null;
        if (mSuspendedTasks != null && mSuspendedTasks.size() > 0) {
            // Takes the first row from findByState(0), in whatever order the DAO returns them.
            next = mSuspendedTasks.get(0);
        }

        return next;
    }

    public synchronized static ConvertScheduler getInstance() {
        // Synchronized so that concurrent first calls build only one scheduler and one database.
        if (instance == null) {
            instance = new ConvertScheduler();
        }

        return instance;
    }

    /**
     * 添加任务记录
     *
     * @param record
     */
    private long insertRecord(ConvertRecord record) {
        ConverterLog.log("ConvertScheduler", "insert record:", record.getSrcFile(), record.getMethod());

        record.setLastModify(System.currentTimeMillis());
        record.setState(0);

        // Objects.hash of one long is 31 plus Long.hashCode. For example, time 1000 gives id 1031,
        // and an id already in use is stepped past.
        int newId = Objects.hash(System.currentTimeMillis());
        while (getRecordById(newId) != null) {
            newId++;
        }
        record.setId(newId);

        // addRecord stores the returned row id on the ConverterItem as its record id.
        long ids = database.getConvertDao().insert(record);

        // The listener is checked before posting here and again inside the runnable, as in
        // notifyRecordChanged.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRecordAdded(record);
                    }
                }
            });
        }

        return ids;
    }

    private void notifyRecordChanged(final ConvertRecord record) {
        // Posted without checking the listener first. The listener is read when the runnable runs,
        // so whichever listener is set at that moment is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordChanged(record);
                }
            }
        });
    }

    /**
     * 将上传中、转换中的未完成任务标记为失败
     */
    private void restoreUnfinished() {
        // Both states are queried, and each row is checked again before it is marked failed (4).
        List<ConvertRecord> mConvertingTasks = database.getConvertDao()
                                                       .findByState(2);
        List<ConvertRecord> mUploadingTasks = database.getConvertDao()
                                                      .findByState(1);

        List<ConvertRecord> mainRecords = new ArrayList<>();
        if (mConvertingTasks != null && mConvertingTasks.size() > 0) {
            mainRecords.addAll(mConvertingTasks);
        }
        if (mUploadingTasks != null && mUploadingTasks.size() > 0) {
            mainRecords.addAll(mUploadingTasks);
        }

        for (ConvertRecord rec : mainRecords) {
            if (rec.getState() == 2 || rec.getState() == 1) {
                rec.setState(4);
                updateRecord(rec);
            }
        }
    }

    private void scheduleNext() {
        ConverterLog.log("ConvertScheduler", "scheduleNext");
        // When no record is waiting, nothing happens beyond logging.
        ConvertRecord next = findNextRecord();
        if (next != null) {
            startRecord(next);
        } else {
            ConverterLog.log("ConvertScheduler", "no more job to run");
        }
    }

    @Override
    public void onResult(final Converter.ConvertResult result) {
        ConverterLog.log("ConvertScheduler", "onComplete");

        // A null result or item returns without clearing currentRecord or scheduling the
        // next record.
        if (result == null) {
            return;
        }

        ConverterItem item = result.getItem();
        if (item == null) {
            return;
        }

        // A result whose record id has no row still releases the item and moves on to the next
        // record.
        ConvertRecord record = getRecordById(item.getRecordId());
        if (record == null) {
            engine.onFinished(item);
            currentRecord = null;
            scheduleNext();
            return;
        }

        record.setState(3);
        // Only the single target file's path is stored on the record.
        record.setTargetFile(result.getTargetFile().getAbsolutePath());

        updateRecord(record);

        // The engine releases the item and currentRecord is cleared before the cleanup task is
        // submitted and scheduleNext runs.
        engine.onFinished(item);
        currentRecord = null;

        if (notifyService != null) {
            notifyService.onComplete();
        }

        /**
         * 尝试删除文件
         */
        DatabaseManager.getInstance().submitTask(new DatabaseTask<LabelFileItem>(true) {
            @Override
            public LabelFileItem runForResult(DatabaseManager instance) {
                // Finds the label row whose full path equals the source file's absolute path.
                return instance.getLabelFileItemDao()
                               .queryBuilder()
                               .where(LabelFileItemDao.Properties.FullPath.eq(result.getSrcFile()
                                                                                    .getAbsolutePath()))
                               .unique();
            }

            @Override
            public void forResult(DatabaseManager instance, LabelFileItem result1) {
                super.forResult(instance, result1);
                if (result1 == null) {
                    return;
                }

                // The source is deleted only when the label marks it as a cloud file of the
                // current account. Local files are kept.
                if (result1.isCloudFile() && result1.isCurrentAccountFile()) {
                    FileUtils.deleteFile(result.getSrcFile().getAbsolutePath());
                }
            }
        });

        // The next record is started once the cleanup task has been submitted.
        scheduleNext();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void addRecord(ConvertRecord newRecord, ConverterItem item) {
        if (newRecord == null || item == null) {
            return;
        }

        // password
        newRecord.setPassword(item.getPassword());

        ConverterLog.log("ConvertScheduler", "add record:", newRecord.getSrcFile(), newRecord.getMethod());

        // An existing row with the same id is requeued only if it is in state 4 and is otherwise
        // left as it is. A new record goes through insertRecord, which gives it a fresh id and
        // state 0.
        ConvertRecord temp = queryRecord(newRecord);
        if (temp != null) {
            // a failed record is queued again
            if (temp.getState() == 4) {
                temp.setState(0);
                temp.setProgress(0);
                temp.setLastModify(System.currentTimeMillis());

                updateRecord(temp);
            }
        } else {
            long ids = insertRecord(newRecord);
            // The long row id is narrowed to int. The ConverterItem later uses it to find this
            // record, as relocateTargetFiles and removeRecordById do.
            item.setRecordId((int) ids);
        }

        // Only one record runs at a time. When another record is current, this one waits, and
        // scheduleNext picks it up later if its row is in state 0.
        if (currentRecord == null) {
            startRecord(newRecord);
        } else {
            newRecord.notifyWait();
        }
    }

    public void cancelRecord(ConvertRecord task) {
        if (task == null) {
            return;
        }

        // The row is deleted first. A waiting record (state 0) that is not current never reached
        // the engine, so only running ones are cancelled.
        deleteRecord(task);

        if (task.getState() == 0
                && (currentRecord == null || !Objects.equals(currentRecord.getId(), task.getId()))) {
            return;
        }

        // The engine cancels by an item that carries only the source path and method, so those two
        // fields identify the task.
        ConverterItem mItem = new ConverterItem();
        mItem.setSrcFilePath(task.getSrcFile());
        mItem.setMethod(task.getMethod());

        engine.cancel(mItem);
    }

    public void clearRecords() {
        // findAll must not return null. Every record is deleted, including one that is running.
        List<ConvertRecord> records = database.getConvertDao().findAll();
        if (records.size() > 0) {
            database.getConvertDao().deleteAll(records);
        }
    }

    public ConvertRecord getRecordById(int id) {
        return database.getConvertDao().findById(id);
    }

    public List<ConvertRecord> getAllRecords() {
        return database.getConvertDao().findAll();
    }

    public List<ConverterItem> getConverterItems() {
        if (engine == null) {
            return new ArrayList<>();
        }
        return engine.getItems();
    }

    @Override
    public void onError(final Converter.ConvertError error) {
        ConverterLog.log("ConvertScheduler", "onError:", String.valueOf(error));

        // An error without a record is ignored and leaves currentRecord set, so the queue does not
        // advance.
        ConvertRecord record = error.getConvertRecord();
        if (record == null) {
            return;
        }

        record.setState(4);
        updateRecord(record);

        ConverterItem mItem = new ConverterItem();
        mItem.setSrcFilePath(record.getSrcFile());
        mItem.setMethod(record.getMethod());
        // Releases the engine's item, built from source path and method as in cancelRecord.
        engine.onFinished(mItem);

        if (notifyService != null) {
            // The notify service gets the code and only the source's file name, e.g. "a.pdf" for
            // /x/a.pdf.
            notifyService.onError(error.getErrorCode(), new File(record.getSrcFile()).getName());
        }

        currentRecord = null;
        scheduleNext();
    }

    public void deleteRecordById(String id) {
        // Integer.parseInt throws NumberFormatException for an id that is not numeric.
        removeRecordById(Integer.parseInt(id));
    }

    /**
     * The running record was cancelled: it leaves the dispatcher, and the next waiting record starts.
     */
    @Override
    public void onCancel() {
        ConverterItem mItem = new ConverterItem();
        // Reads currentRecord, so it must be non-null when the engine reports a cancel.
        mItem.setSrcFilePath(currentRecord.getSrcFile());
        mItem.setMethod(currentRecord.getMethod());
        engine.cancel(mItem);
        currentRecord = null;
        scheduleNext();
    }

    public void relocateTargetFiles(String recordId, final String targetDir) {
        // A null or empty id returns at once. Any other id must parse as an int for the record
        // lookup below.
        if (TextUtils.isEmpty(recordId)) {
            return;
        }

        DatabaseManager.getInstance().submitTask(new DatabaseTask<ConverterItem>() {
            @Override
            public ConverterItem runForResult(DatabaseManager instance) {
                ConverterItem item = instance.getConverterItemDao()
                                             .queryBuilder()
                                             .where(ConverterItemDao.Properties.RecordId.eq(recordId))
                                             .unique();
                if (item != null) {
                    List<String> oldFiles = item.getTargetFilePaths();
                    String[] newFiles = new String[oldFiles.size()];

                    if (oldFiles.isEmpty()) {
                        return null;
                    }

                    // Target files move as a group. The parent directory of the first path is
                    // renamed to targetDir unless targetDir already exists, and each file name is
                    // joined to targetDir. For example, /a/out/p1.png with targetDir /b/new
                    // becomes /b/new/p1.png.
                    File oldDir = new File(item.getTargetFilePaths().get(0))
                            .getParentFile();
                    File dir = new File(targetDir);

                    // If targetDir neither exists nor can be renamed into, the item keeps its old
                    // paths, but the record below still gets targetDir.
                    if (dir.exists() || oldDir.renameTo(dir)) {
                        for (int i = 0; i < oldFiles.size(); i++) {
                            File oldFile = new File(oldFiles.get(i));
                            newFiles[i] = new File(dir, oldFile.getName()).getAbsolutePath();
                        }
                        item.setTargetFilePaths(newFiles);
                        instance.getConverterItemDao().update(item);
                    }
                }

                // update db record
                ConvertRecord record = database.getConvertDao().findById(Integer.parseInt(recordId));
                if (record != null) {
                    record.setTargetFile(targetDir);
                    database.getConvertDao().update(record);
                }
                return item;
            }

            @Override
            public void forResult(DatabaseManager instance, final ConverterItem item) {
                if (item == null) {
                    return;
                }
                // Builds a new record from the item for the listener. It uses the fixed method
                // "pdf2pic", progress 100 and state 3, and takes the parent of the first target
                // path as its target.
                final ConvertRecord record = new ConvertRecord();
                record.setId(item.getRecordId());
                record.setSrcFile(item.getSrcFilePaths().get(0));
                record.setTargetFiles(item.getTargetFilePaths());
                record.setTargetFile(new File(item.getTargetFilePaths().get(0)).getParent());
                record.setMethod("pdf2pic");
                record.setProgress(100);
                record.setLastModify(item.getUpdateTime());
                record.setState(3);

                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onRecordChanged(record);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onProgress(final Converter.ConvertProgress progress) {
        ConverterLog.log("ConvertScheduler", "update");

        if (progress == null) {
            return;
        }

        ConvertRecord record = progress.getConvertRecord();
        if (record == null) {
            return;
        }

        // Progress is saved and announced before the phase check, so one callback can produce two
        // change notifications.
        record.setProgress(progress.getProgress());

        updateRecord(record);

        int phase = progress.getPhase();
        // One phase value moves the record to state 1 and either of two others to state 2. The
        // state is written only when it actually changes.
        if (phase == -2147483643) {
            if (record.getState() != 1) {
                record.setState(1);

                updateRecord(record);
                ConverterLog.log("ConvertScheduler", "update to uploading");
            }

        } else if (phase == -2147483642 || phase == -2147483641) {
            if (record.getState() != 2) {
                record.setState(2);

                updateRecord(record);
                ConverterLog.log("ConvertScheduler", "update to converting");
            }
        }

        if (notifyService != null) {
            // The service receives the raw phase, not the record state.
            notifyService.onProgress(progress.getPhase(), progress.getProgress());
        }
    }

    public void removeRecordById(final int recordId) {
        // The Room row is removed synchronously. The ConverterItem with the same record id is
        // deleted in a DatabaseManager task.
        ConvertRecord tempRecord = database.getConvertDao().findById(recordId);
        if (tempRecord != null) {
            deleteRecord(tempRecord);
        }

        // converter item
        DatabaseManager.getInstance().submitTask(new DatabaseTask<Object>() {
            @Override
            public Object runForResult(DatabaseManager instance) {
                ConverterItem item = instance.getConverterItemDao()
                                             .queryBuilder()
                                             .where(ConverterItemDao.Properties.RecordId.eq(recordId))
                                             .unique();
                if (item != null) {
                    instance.getConverterItemDao()
                            .delete(item);
                }
                return null;
            }

            @Override
            public void forResult(DatabaseManager instance, final Object result) {
                // Deletion is announced with a record that carries only the id, even when no row
                // or item was found.
                final ConvertRecord record = new ConvertRecord();
                record.setId(recordId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDeleted(record);
                    }
                });
            }

            private void notifyDeleted(final ConvertRecord record) {
                if (listener != null) {
                    listener.onRecordDeleted(record);
                }
            }
        });

    }

    @Override
    public void onStart() {
        // Reports the current record's source, id and refer to the notify service as a success.
        // Nothing is stored here.
        super.onStart();

        ConvertRecord rec = currentRecord;
        if (rec != null) {
            if (notifyService != null) {
                notifyService.onSuccess(rec.getSrcFile(), rec.getId(), rec.getRefer());
            }
        }

    }

    /**
     * Receives scheduler events, each posted through the main-thread handler. The scheduler always
     * passes one record to onRecordChanged.
     */
    public interface RecordListener {

        void onRecordAdded(final ConvertRecord record);

        void onRecordChanged(final ConvertRecord... records);

        void onRecordDeleted(final ConvertRecord record);
    }
}
