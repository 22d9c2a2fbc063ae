/*
 * Keeps three tables in step: tags, tracked file paths, and link rows that pair a file id with a
 * tag id. Most public operations submit a DatabaseTask to the shared DatabaseManager, so their
 * lookups and writes run inside that task, and the boolean or list result reaches the caller
 * through the task's callback. findOrInsertFile and linkTagToFile are the shared steps that the
 * add, attach and detach paths go through. Messages raised from inside tasks are posted through
 * showTip. A TemporaryPrefs flag records whether any tag is left after tags are added or deleted.
 */
package app.label;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;
import com.norvavio.pdf.database.LabelTmpItemDao;

import app.log.Logger;
import settings.TemporaryPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LabelManager {

    private static String TAG = "LabelDatabaseMgr";

    /**
     * Time in milliseconds of the last accepted cleanup request; -1 means none has run yet, so the
     * first call always proceeds.
     */
    private static long lastCleanTime = -1;

    /**
     * 删除已经不存在的文件
     */
    public static void removeMissingFiles(Context context) {
        long now = System.currentTimeMillis();
        // Throttles cleanup: a call is accepted only if more than 2000 ms have passed since the
        // last accepted one, e.g. calls at 0, 1500 and 2500 ms run the first and third only. The
        // timestamp is taken when the task is submitted, not when it finishes.
        if (lastCleanTime < 0 || (now - lastCleanTime) > 2 * 1000L) {
            lastCleanTime = now;
            DatabaseManager.getInstance().submitTask(new DatabaseTask<Object>(false) {
                @Override
                public Object runForResult(DatabaseManager manager) {
                    // Loads every tracked file and checks each path on disk; a row whose file no
                    // longer exists is deleted together with all of its tag links, while the tag
                    // rows themselves stay.
                    List<LabelFileItem> labelFileItems = manager.getLabelFileItemDao().queryBuilder()
                            .list();
                    if (labelFileItems != null && !labelFileItems.isEmpty()) {
                        for (LabelFileItem labelFileItem : labelFileItems) {
                            File file = new File(labelFileItem.getFullPath());
                            if (!file.exists()) {
                                // 删除文件总表
                                manager.getLabelFileItemDao().delete(labelFileItem);
                                Logger.debug(TAG, "Delete: " + labelFileItem.getFileId() + ": " + labelFileItem.getFullPath());
                                // 删除标签关联表
                                List<LabelTmpItem> labelTmpItems = manager.getLabelTmpItemDao().queryBuilder()
                                        .where(LabelTmpItemDao.Properties.FileId.eq(labelFileItem.getFileId()))
                                        .list();
                                if (labelTmpItems != null && !labelTmpItems.isEmpty()) {
                                    for (LabelTmpItem labelTmpItem : labelTmpItems) {
                                        manager.getLabelTmpItemDao().delete(labelTmpItem);
                                        Logger.debug(TAG, "Delete: " + labelTmpItem.getTmpId() + ": " + labelTmpItem.getFileId());
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 删除标签，同时删除该标签与文件的所有关联
     *
     * @param context  应用上下文
     * @param tagName  标签名称
     * @param callback 回调
     */
    public static void deleteTag(final Context context,
                                 final String tagName,
                                 DatabaseTask.ResultCallback<Boolean> callback) {
        DatabaseManager.getInstance().submitTask(new DatabaseTask<Boolean>(callback) {
            @Override
            public Boolean runForResult(DatabaseManager manager) {
                // Looks the tag up by exact name; an unknown name ends the task with false and
                // changes nothing.
                LabelTagItem tagItem = manager.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(tagName))
                        .unique();

                if (tagItem == null) {
                    Logger.debug(TAG, "\u6ca1\u6709\u627e\u5230\u6807\u7b7e");
                    return false;
                }

                // 删除标签
                manager.getLabelTagItemDao().delete(tagItem);

                // 删除所有标签文件的关联id
                List<LabelTmpItem> labelTmpItems = manager.getLabelTmpItemDao().queryBuilder().where(
                        LabelTmpItemDao.Properties.TagId.eq(tagItem.getTagId())).list();
                // Link rows pointing at the tag are removed in one batch call; files keep their
                // rows even if this leaves them with no tags.
                if (labelTmpItems != null && !labelTmpItems.isEmpty()) {
                    manager.getLabelTmpItemDao().deleteInTx(labelTmpItems);
                }

                // Counts the tags left after the delete, so the label-empty flag becomes true only
                // when the last tag is gone, e.g. deleting the only tag gives size 0 and sets it
                // to true.
                int size = manager.getLabelTagItemDao().queryBuilder().list().size();
                TemporaryPrefs.setLabelEmpty(context, size < 1);
                return true;
            }
        });
    }

    /**
     * Returns the file row for an exact full path, inserting one if absent. It runs directly on
     * the given manager, so callers use it from inside a task. A null result means the insert
     * reported a negative id or the row could not be read back, and every caller treats that as
     * failure.
     */
    public static LabelFileItem findOrInsertFile(DatabaseManager manager, String filePath) {
        // 检查文件是否存在，没有则新建
        LabelFileItem labelFileItem = manager.getLabelFileItemDao()
                .queryBuilder()
                .where(LabelFileItemDao.Properties.FullPath.eq(filePath))
                .unique();

        if (labelFileItem == null) {
            labelFileItem = new LabelFileItem();
            labelFileItem.setFullPath(filePath);
            long fileId = manager.getLabelFileItemDao().insert(labelFileItem);
            if (fileId < 0) {
                // 文件插入失败
                Logger.error(TAG, "\u6587\u4ef6\u63d2\u5165\u5931\u8d25");
                return null;
            } else {
                // 再查询下，再次确定是不是存在
                labelFileItem = manager.getLabelFileItemDao()
                        .queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq(labelFileItem.getFullPath()))
                        .unique();
                if (labelFileItem == null) {
                    Logger.error(TAG, "\u6587\u4ef6\u67e5\u8be2\u5931\u8d25");
                    return null;
                }
            }
        }
        return labelFileItem;
    }


    /**
     * 添加标签
     *
     * @param context  应用上下文
     * @param filePath 文件路径
     * @param tagName  标签名称
     */
    public static void addTag(final Context context,
                              final String filePath,
                              final String tagName,
                              DatabaseTask.ResultCallback<Boolean> callback,
                              boolean ignoreErrorTips) {

        // An empty name is rejected before any task is submitted, so the callback is invoked right
        // away on the calling thread with false.
        if (TextUtils.isEmpty(tagName)) {
            Logger.error(TAG, "label name is null");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        DatabaseManager.getInstance().submitTask(new DatabaseTask<Boolean>(callback) {
            @Override
            public Boolean runForResult(DatabaseManager manager) {

                //创建标签，查询是否存在
                LabelTagItem tagItem = manager.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(tagName))
                        .unique();
                // Tag names are kept distinct here: an existing name fails with false, and
                // ignoreErrorTips only suppresses the toast, never the result.
                if (tagItem != null) {
                    // 重名了
                    if (!ignoreErrorTips) {
                        showTip(context, R.string.home_pdf_label_already_exist);
                    }
                    return false;
                }

                // 插入标签
                tagItem = new LabelTagItem();
                tagItem.setTagName(tagName);
                // A new tag starts at usage count 0; linkTagToFile raises it by one for each link
                // request.
                tagItem.setModifyFrequency(0L);
                tagItem.setAddTime(System.currentTimeMillis());
                tagItem.setModifyTime(tagItem.getAddTime()); // 添加时间和修改事件一致
                // A negative id from insert is treated as failure.
                long tagId = manager.getLabelTagItemDao().insert(tagItem);
                if (tagId < 0) {
                    Logger.error(TAG, "\u6807\u7b7e\u63d2\u5165\u5931\u8d25");
                    if (!ignoreErrorTips) {
                        showTip(context, R.string.home_pdf_label_add_fail);
                    }
                    return false;
                }
                // 重新查询
                LabelTagItem savedTagItem = manager.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.AddTime.eq(tagItem.getAddTime()))
                        .where(LabelTagItemDao.Properties.ModifyFrequency.eq(tagItem.getModifyFrequency()))
                        .where(LabelTagItemDao.Properties.ModifyTime.eq(tagItem.getModifyTime()))
                        .where(LabelTagItemDao.Properties.TagName.eq(tagItem.getTagName()))
                        .unique();
                // The new row is read back by all four field values to get the stored item with
                // its id; if that read finds nothing, the just-inserted tag is deleted again
                // before returning false.
                if (savedTagItem == null) {
                    Logger.error(TAG, "\u6807\u7b7e\u67e5\u8be2\u5931\u8d25\uff0c\u56de\u6eda");
                    if (!ignoreErrorTips) {
                        showTip(context, R.string.home_pdf_label_add_fail);
                    }
                    manager.getLabelTagItemDao().delete(tagItem);
                    return false;
                }

                // 设置标签不为空
                TemporaryPrefs.setLabelEmpty(context, false);

                // 检查文件路径是否为空，不为空获取本地文件或创建，插入关联文件
                if (!TextUtils.isEmpty(filePath)) {

                    // Once the tag exists, a file failure still returns false but leaves the new
                    // tag in place.
                    LabelFileItem labelFileItem = findOrInsertFile(manager, filePath);
                    if (labelFileItem == null) {
                        Logger.error(TAG, "\u6587\u4ef6\u83b7\u53d6\u5931\u8d25");
                        if (!ignoreErrorTips) {
                            showTip(context, R.string.home_pdf_label_add_fail);
                        }
                        return false;
                    }

                    //限制每个文件最多只能有三个标签
                    int count = labelFileItem.getTags().size();
                    // At three or more linked tags the new tag stays created but is not linked,
                    // and the task still reports true; e.g. a file with tags A, B and C receiving
                    // D gets D only in the tag table.
                    if(count >= 3){
                        if (!ignoreErrorTips) {
                            showTip(context, R.string.home_pdf_label_max_count);
                        }
                        return true;
                    }

                    // Links the file to the read-back row, which carries the id, and raises its
                    // usage count from 0 to 1.
                    return linkTagToFile(manager, labelFileItem, savedTagItem, true);
                } else {
                    Logger.error(TAG, "\u6587\u4ef6\u8def\u7ecf\u4e3a\u7a7a\uff0c\u53ea\u63d2\u5165\u6807\u7b7e\uff0c\u4e0d\u8fdb\u884c\u5173\u8054");
                    // With no file path, only the tag is created and true is returned.
                    return true;
                }
            }
        });
    }

    private static void showToast(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    //关联哪个文件，关联哪个标签
    private static boolean linkTagToFile(DatabaseManager manager, LabelFileItem file, LabelTagItem tag, final boolean add) {
        // Adds (add true) or removes the link row for one file and tag pair, and returns whether
        // the link state now matches the request. Both objects must already carry their database
        // ids, since the link is keyed on fileId and tagId.
        file = ObjectUtil.checkNotNull(file, "Can't be null");
        tag = ObjectUtil.checkNotNull(tag, "Can't be null");

        // 标签和文件的关联表
        LabelTmpItem tmpItem = manager.getLabelTmpItemDao().queryBuilder()
                .where(LabelTmpItemDao.Properties.FileId.eq(file.getFileId()),
                        LabelTmpItemDao.Properties.TagId.eq(tag.getTagId()))
                .unique();

        if (add) { // 添加关联
            // 增加标签被使用的次数
            tag.setModifyFrequency(tag.getModifyFrequency() + 1);
            // Usage count and modify time rise on every add request, even when the link already
            // exists, e.g. attaching a tag with count 4 to a file it is already on stores count 5
            // and returns true.
            tag.setModifyTime(System.currentTimeMillis());
            manager.getLabelTagItemDao().update(tag);

            if (tmpItem != null) {
                return true;
            }
            LabelTmpItem newTmp = new LabelTmpItem();
            newTmp.setFileId(file.getFileId());
            newTmp.setTagId(tag.getTagId());

            Logger.debug(TAG, newTmp.getFileId() + " \u6dfb\u52a0\u5173\u8054 " + newTmp.getTagId());

            // insertOrReplace writes the new pair; a negative id counts as failure.
            long id = manager.getLabelTmpItemDao().insertOrReplace(newTmp);
            return id >= 0;
        } else { // 删除关联
            // Removing a link that does not exist counts as success, and removal leaves the tag's
            // count and time unchanged.
            if (tmpItem == null) {
                return true;
            }
            Logger.debug(TAG, tmpItem.getFileId() + " \u5220\u9664\u5173\u8054\u5173\u8054 " + tmpItem.getTagId());
            manager.getLabelTmpItemDao().delete(tmpItem);
            return true;
        }
    }

    /**
     * 获取所有标签，并自动排序，如果filePath不为空，会将关联tag置前
     *
     * @param context  应用上下文
     * @param filePath 文件路径
     * @param callback 回调
     */
    public static void queryTagsForFile(Context context,
                                        final String filePath,
                                        DatabaseTask.ResultCallback<List<LabelTagItem>> callback) {

        // No callback is handed to the task constructor; the result reaches the caller through the
        // forResult override below.
        DatabaseManager.getInstance().submitTask(new DatabaseTask<List<LabelTagItem>>() {
            @Override
            public List<LabelTagItem> runForResult(DatabaseManager manager) {

                // 查询所有标签，排序，频次(升序)，修改时间(升序)，标签名排序
                List<LabelTagItem> tmpResult = manager.getLabelTagItemDao()
                        .queryBuilder()
                        .orderAsc(LabelTagItemDao.Properties.ModifyFrequency,
                                LabelTagItemDao.Properties.ModifyTime,
                                LabelTagItemDao.Properties.TagName)
                        .list();

                Logger.debug(TAG, "find tag size: " + tmpResult.size());

                // Final list: the file's own tags first, then all remaining tags in sorted order.
                List<LabelTagItem> result = new ArrayList<>();
                // 如果文件不为空，那么需要调整顺序
                if (!TextUtils.isEmpty(filePath)) {
                    // 查询标签的文件数据
                    LabelFileItem fileItem = manager.getLabelFileItemDao()
                            .queryBuilder()
                            .where(LabelFileItemDao.Properties.FullPath.eq(filePath))
                            .unique();
                    if (fileItem != null) {
                        // The file's tags are matched by name against the sorted list, so the
                        // exact instances from that list are moved, which lets remove(item) take
                        // them out of tmpResult; a file tag with no match is skipped.
                        List<LabelTagItem> fileTagItems = fileItem.getTags();
                        if (fileTagItems != null) {
                            List<LabelTagItem> hitItems = new ArrayList<>(3);
                            for (LabelTagItem tagItem : fileTagItems) {
                                search_loop:
                                for (int i = 0; i < tmpResult.size(); i++) {
                                    if (tagItem.getTagName()
                                            .equals(tmpResult.get(i).getTagName())) {
                                        hitItems.add(tmpResult.get(i));
                                        // The label ends only the inner search, so the outer loop
                                        // goes on with the file's next tag.
                                        break search_loop;
                                    }
                                }
                            }
                            if (!hitItems.isEmpty()) {
                                // Reversal puts the file's tags in the opposite of getTags()
                                // order, e.g. file tags [A, B] give a result starting B, A,
                                // followed by the other tags in ascending frequency, time and name
                                // order.
                                Collections.reverse(hitItems);
                                for (LabelTagItem item : hitItems) {
                                    Logger.debug(TAG, "to ahead: " + item.getTagName());
                                    tmpResult.remove(item); // 不然会排到最后，符合要求的，放到前面
                                    result.add(item);
                                }
                            }
                        }
                    }
                }
                result.addAll(tmpResult);
                return result;
            }

            @Override
            public void forResult(DatabaseManager manager, List<LabelTagItem> result) {
                // The callback may be null, in which case the result is dropped.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * 给文件添加一个已经存在的标签
     *
     * @param context  应用上下文
     * @param filePath 文件路径
     * @param tagName  标签名称
     * @param callback 回调，添加结果：true：成功，false：失败
     */
    public static void attachTag(Context context,
                                 final String filePath,
                                 final String tagName,
                                 final DatabaseTask.ResultCallback<Boolean> callback) {
        DatabaseManager.getInstance().submitTask(new DatabaseTask<Boolean>(callback) {
            @Override
            public Boolean runForResult(DatabaseManager manager) {

                // Unlike addTag, the tag must already exist, and the missing-tag and file failures
                // always show a toast since there is no ignoreErrorTips flag.
                LabelTagItem labelTagItem = manager.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(tagName))
                        .unique();

                if (labelTagItem == null) {
                    Logger.error(TAG, "\u5f53\u5173\u8054\u5df2\u6709\u6807\u7b7e\u65f6\uff0c\u6807\u7b7e\u5fc5\u987b\u662f\u5b58\u5728\u7684");
                    showTip(context, R.string.home_pdf_label_add_fail);
                    return false;
                }

                // 检查文件是否存在，没有则新建
                LabelFileItem labelFileItem = findOrInsertFile(manager, filePath);
                if (labelFileItem == null) {
                    Logger.error(TAG, "\u6587\u4ef6\u83b7\u53d6\u5931\u8d25");
                    showTip(context, R.string.home_pdf_label_add_fail);
                    return false;
                }

                // 检查文件的标签数量，有没有超过最大
                List<LabelTagItem> tagItems = labelFileItem.getTags();
                // The limit check here matches addTag, which stops at >= 3.
                if (tagItems.size() >= 3) {
                    // Reaching the limit of three returns false and shows no toast.
                    Logger.error(TAG, "\u4e0d\u80fd\u8d85\u8fc7\u6700\u5927\u6807\u7b7e\u6570");
                    return false;
                }

                // Same link step as addTag, which also raises the tag's usage count by one.
                return linkTagToFile(manager, labelFileItem, labelTagItem, true);
            }
        });

    }

    /**
     * 给定一个文件路径，给文件解绑某个标签「标签依然存在，只是解除了关联」
     *
     * @param context     应用上下文
     * @param filePath    文件路径
     * @param tagName     标签名称
     * @param resultCallback 回调，退绑结果：true：成功，false：失败
     */
    public static void detachTag(Context context,
                                 final String filePath,
                                 final String tagName,
                                 DatabaseTask.ResultCallback<Boolean> resultCallback) {

        // A missing path or name shows a tip and returns without submitting a task, so the
        // callback is never called in that case.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(tagName)) {
            showTip(context, R.string.home_pdf_label_add_empty_tips);
            return;
        }

        DatabaseManager.getInstance().submitTask(new DatabaseTask<Boolean>(resultCallback) {
            @Override
            public Boolean runForResult(DatabaseManager manager) {

                // Neither lookup creates rows: an unknown file or tag simply yields false.
                LabelFileItem labelFileItem = manager.getLabelFileItemDao()
                        .queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq(filePath))
                        .unique();
                if (labelFileItem == null) {
                    Logger.debug(TAG, "fileItem == null");
                    return false;
                }

                LabelTagItem tagItem = manager.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(tagName))
                        .unique();
                if (tagItem == null) {
                    Logger.debug(TAG, "tagItem == null");
                    return false;
                }

                // Deletes only the link row; the tag row and its usage count stay, and an absent
                // link still gives true.
                return linkTagToFile(manager, labelFileItem, tagItem, false);
            }
        });
    }

    /**
     * 给定标签「重命名标签，最好检查下标签是否超长度」
     *
     * @param context    应用上下文
     * @param oldTagName 旧的标签名称
     * @param newTagName 新的标签名称
     * @param resultCallback    回调，true：表示重命名成功，新名称已存在或旧标签不存在时为false
     */
    public static void renameTag(final Context context,
                                 final String oldTagName,
                                 final String newTagName,
                                 DatabaseTask.ResultCallback<Boolean> resultCallback) {

        // Only the new name is checked for emptiness here, and this early return skips the
        // callback.
        if (TextUtils.isEmpty(newTagName)) {
            showTip(context, R.string.home_pdf_label_add_empty_tips);
            return;
        }

        DatabaseManager.getInstance().submitTask(new DatabaseTask<Boolean>(resultCallback) {
            @Override
            public Boolean runForResult(DatabaseManager manager) {
                // The new name is checked before the old one is read, so renaming a tag to its own
                // name fails: the lookup finds the tag itself and returns false.
                LabelTagItem tagItem = manager.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(newTagName))
                        .unique();
                if (tagItem != null) {
                    // 重命名，如果命名重复了，返回false
                    Logger.debug(TAG, "\u5df2\u7ecf\u5b58\u5728\u8be5\u6807\u7b7e\uff0c\u65e0\u6cd5\u91cd\u547d\u540d");
                    showTip(context, R.string.home_pdf_label_already_exist);
                    return false;
                }

                tagItem = manager.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(oldTagName))
                        .unique();
                if (tagItem == null) {
                    Logger.debug(TAG, "\u6ca1\u6709\u627e\u5230\u6807\u7b7e");
                    return false;
                }

                // Renaming counts as a use, e.g. count 2 becomes 3 with a fresh modify time, which
                // moves the tag later in queryTagsForFile's ascending order. Links stay intact
                // because link rows store the tag id, not the name.
                tagItem.setTagName(newTagName);
                tagItem.setModifyFrequency(tagItem.getModifyFrequency() + 1);
                tagItem.setModifyTime(System.currentTimeMillis());
                manager.getLabelTagItemDao().update(tagItem);

                return true;
            }
        });
    }

    /**
     * Tasks run through DatabaseManager, so tips are posted onto MainThreadHandler and the toast
     * is shown from there rather than from inside the task.
     */
    private static void showTip(final Context context, final int resId) {
        MainThreadHandler.getInstance().post(()->{
            showToast(context, resId);
        });
    }
}
