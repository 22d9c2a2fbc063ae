/*
 * Mirrors one conversion task's lifecycle into a single ConverterItem and stores it. Each
 * converter callback (start, control, progress, result or error) sets the state, progress,
 * timestamps or target paths on the shared item, then calls saveItem. saveItem looks for a record
 * with the same source paths and method, and queues either an insert or an update through
 * DatabaseManager. Errors are also sent to the share-event tracker under a coarse reason. When the
 * run ends in a result or an error, a cloud-sourced input file is deleted.
 */
package converter2;

import app.analytics.ShareEventTracker;
import app.context.BuildConfig;
import app.log.Logger;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ConvertRecordUtil;
import converter.ConvertControl;
import converter.Converter;
import converter.Level;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A listener for a ConvertItem to trace the progress result and save it to DB.
 */

public final class ConvertItemListener extends Converter.ConverterAdapter {

    private static AtomicBoolean started = new AtomicBoolean(false);
    /**
     * The one item that every callback changes and saves. It is also the object passed to insert
     * or update, so its fields are what reach the database.
     */
    private final ConverterItem item;

    public ConvertItemListener(ConverterItem item) {
        this.item = item;
    }

    private static DatabaseManager getDatabase() {
        return DatabaseManager.getInstance();
    }

    /**
     * Groups Level codes into analytics reasons. Any code not listed here, such as 168 or 169, is
     * reported as "fail".
     */
    private String getErrorReason(@Level int errorCode) {
        switch (errorCode) {
            case 153:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 178:
                return "broken";
            // 取消
            case 155:
                return "cancel";
            case 158:
                return "overlarge";
            case 159:
                return "overpage";
            // encryption
            case 165:
            case 166:
            case 167:
            case 177:
                return "encryption";
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 179:
                return "servicebusy";
            default:
                return "fail";
        }
    }

    private void logDebug(String msg) {
        if (BuildConfig.DEBUG) {
            Logger.debug("converter", msg);
        }
    }

    private void saveItem() {
        // Records match on the pair of source paths and method, so converting the same files with
        // the same method reuses one row. The callback chooses insert for a new pair and update
        // for a pair already stored.
        ConvertRecordUtil.findRecord(item.getSrcFilePaths(), item.getMethod(),
                new DatabaseTask.ResultCallback<ConverterItem>() {
                    @Override
                    public void onResult(final ConverterItem existingItem) {
                        if (existingItem == null) {
                            getDatabase().submitTask(new DatabaseTask(false) {
                                @Override
                                public Object runForResult(DatabaseManager instance) {
                                    logDebug("Add a new item");
                                    // If the DAO is null, the write is skipped without error and
                                    // the item is not stored.
                                    if (instance.getConverterItemDao() != null) {
                                        instance.getConverterItemDao().insert(item);
                                    }
                                    return null;
                                }
                            });
                        } else {
                            getDatabase().submitTask(new DatabaseTask(false) {
                                @Override
                                public Object runForResult(DatabaseManager instance) {
                                    // Copies the found record's task id onto this item, so the
                                    // item written next carries the identity of the record already
                                    // stored.
                                    item.setTaskId(existingItem.getTaskId());
                                    if (instance.getConverterItemDao() != null) {
                                        instance.getConverterItemDao().update(item);
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                });
    }

    private void deleteCloudFile() {
        // Only cloud items delete their input, and only the first source path. A false result from
        // delete is logged in debug builds. Any exception, such as one from an empty path list, is
        // logged as a warning instead of propagating.
        if (item.getIsCloud()) {
            try {
                String srcFilePath = item.getSrcFilePaths().get(0);
                File file = new File(srcFilePath);
                logDebug("Is cloud file, Delete: " + srcFilePath + " -> " + file.delete());
            } catch (Exception e) {
                Logger.warn("converter", e.getLocalizedMessage());
            }
        }
    }

    private void reportErrorState(@Level int errorCode) {
        // Reports under a fixed event id with the grouped reason. For example, 158 is sent as
        // "overlarge".
        ShareEventTracker.getInstance().trackErrorType(18, getErrorReason(errorCode));
    }

    @Override
    public void onResult(Converter.ConvertResult result) {
        // The cloud input is deleted first, before the code checks whether any target paths can be
        // resolved.
        deleteCloudFile();
        // save the item with it's target file
        item.setState(Integer.MIN_VALUE);
        item.setProgress(100);
        // A single target file takes priority; otherwise every output file path is stored, in
        // order. With neither, IllegalArgumentException is thrown after the cloud file is already
        // deleted, and nothing is saved.
        if (result.getTargetFile() != null) {
            item.setTargetFilePaths(result.getTargetFile().getAbsolutePath());
        } else {
            List<File> outputFiles = result.getOutputFiles();
            if (outputFiles == null) {
                throw new IllegalArgumentException("Converter target file is error");
            }
            String[] paths = new String[outputFiles.size()];
            for (int i = 0; i < outputFiles.size(); i++) {
                paths[i] = outputFiles.get(i).getAbsolutePath();
            }
            item.setTargetFilePaths(paths);
        }
        saveItem();
    }

    @Override
    public void onControl(ConvertControl control) {
        // A control event only moves the item to its own fixed state. Progress and target paths
        // keep their previous values.
        item.setState(-2147483646);
        saveItem();
    }

    @Override
    public void onStart() {
        item.setState(-2147483645);
        item.setProgress(0);
        // The start time is stamped here. onError stamps a time only when none was set yet.
        item.setUpdateTime(System.currentTimeMillis());
        saveItem();
    }

    @Override
    public void onError(Converter.ConvertError error) {
        final int errorCode = error.getErrorCode();
        // The error reaches analytics before the rejected-code check below, so rejected codes are
        // still counted.
        reportErrorState(errorCode);

        deleteCloudFile();


        // A cancel (155) on pdf2pic or pic2pdf is passed to ConvertRecordUtil.deleteRecord and no state is
        // saved here.
        if ((item.getMethod().equals("pdf2pic") ||
                item.getMethod().equals("pic2pdf")) && errorCode == 155) {
            ConvertRecordUtil.deleteRecord(item);
        } else {
            // Codes that their Level annotation marks as rejected leave the item unchanged and
            // unsaved. ConvertManager.getErrorInfo resolves the code by reflecting over Level.
            if (ConvertManager.getErrorInfo(errorCode).isRejected()) {
                logDebug("Ignore this state");
                return;
            }
            if (item.getUpdateTime() <= 0) {
                item.setUpdateTime(System.currentTimeMillis());
            }
            item.setState(errorCode);
            // Only 165 and 177 clear the stored password. 166 and 167, which are also grouped as
            // encryption, keep it.
            if (errorCode == 177
                    || errorCode == 165) {
                item.setPassword(null);
            }
            saveItem();
        }
    }

    @Override
    public void onProgress(Converter.ConvertProgress progress) {
        // A null progress is ignored. Otherwise the phase becomes the item's state, so phases
        // share the state field with error codes and the fixed lifecycle values.
        if (progress == null) {
            return;
        }
        item.setState(progress.getPhase());
        item.setProgress(progress.getProgress());
        saveItem();
    }
}
