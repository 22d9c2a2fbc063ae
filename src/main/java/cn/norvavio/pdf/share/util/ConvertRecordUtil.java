package cn.norvavio.pdf.share.util;

import com.norvavio.pdf.database.ConverterItemDao;

import java.util.List;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

/**
 * Conversion records: the earlier record of the same conversion is looked up by its source files
 * and method; a record is saved over the one with the same task id.
 */
public final class ConvertRecordUtil {

    private ConvertRecordUtil() {
    }

    /** The callback gets the first matching record on the main thread, or null. */
    public static void findRecord(List<String> srcFilePaths, final String method,
                                  DatabaseTask.ResultCallback<ConverterItem> callback) {
        ConverterItem probe = new ConverterItem();
        probe.setSrcFilePaths(srcFilePaths.toArray(new String[0]));
        final String srcFilePath = probe.getSrcFilePath();
        DatabaseManager.getInstance().submitTask(new DatabaseTask<ConverterItem>(callback) {
            @Override
            public ConverterItem runForResult(DatabaseManager manager) {
                List<ConverterItem> found = manager.getConverterItemDao().queryBuilder()
                        .where(ConverterItemDao.Properties.SrcFilePath.eq(srcFilePath),
                                ConverterItemDao.Properties.Method.eq(method))
                        .limit(1)
                        .list();
                return found.isEmpty() ? null : found.get(0);
            }
        });
    }

    public static void saveRecord(final ConverterItem item) {
        DatabaseManager.getInstance().submitTask(new DatabaseTask<Long>(false) {
            @Override
            public Long runForResult(DatabaseManager manager) {
                item.setUpdateTime(System.currentTimeMillis());
                return manager.getConverterItemDao().insertOrReplace(item);
            }
        });
    }

    /** A cancelled conversion leaves no record. */
    public static void deleteRecord(final ConverterItem item) {
        DatabaseManager.getInstance().submitTask(new DatabaseTask<Void>(false) {
            @Override
            public Void runForResult(DatabaseManager manager) {
                if (item.getTaskId() != null) {
                    manager.getConverterItemDao().deleteByKey(item.getTaskId());
                }
                return null;
            }
        });
    }
}
