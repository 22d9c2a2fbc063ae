/*
 * Builds the favorites list for a DocumentListAdapter. It first calls
 * LabelManager.removeMissingFiles and then submits a database task. runForResult reads every
 * label-file record, keeps those whose favorite flag is true, wraps each full path as a
 * LocalFileItem, sorts them with FileItemFactory and returns them. forResult then puts that list
 * into adapter section 99, replacing what the section held before.
 */
package app.favorite;

import android.app.Activity;

import app.cloud.FileItem;
import app.convert4.FileItemFactory;
import app.file.LocalFileItem;
import app.label.LabelManager;
import app.model.Typed;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import filebrowse.item.DocumentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的数据处理
 */
public class FavoriteLoader {

    public static void loadFavorites(Activity activity, DocumentListAdapter adapter){
        LabelManager.removeMissingFiles(activity);
        DatabaseManager.getInstance().submitTask(new DatabaseTask<List<Typed>>() {
            @Override
            public void forResult(DatabaseManager manager, List<Typed> typeds) {
                // The adapter is checked here, when the result arrives, because the caller may
                // pass null.
                if (adapter != null && typeds != null) {
                    adapter.setSectionItems(99, typeds);
                }
            }

            @Override
            public List<Typed> runForResult(DatabaseManager manager) {
                // 查询所有标签文件记录
                List<LabelFileItem> listDb = manager.getLabelFileItemDao().queryBuilder().list();
                List<Typed> list = new ArrayList<>();
                List<FileItem> collectFiles = new ArrayList<>();

                // With no records the loop is skipped and an empty list is still returned, so
                // section 99 is emptied rather than left with stale entries.
                if (listDb != null && listDb.size() > 0) {
                    // 筛选出已收藏的文件
                    for (LabelFileItem item : listDb) {
                        // getFavorite returns a Boolean; the null check prevents an unboxing
                        // NullPointerException and treats a missing flag as not favorite.
                        if (item.getFavorite() != null && item.getFavorite()) {
                            LocalFileItem fileItem = new LocalFileItem(item.getFullPath());
                            collectFiles.add(fileItem);
                        }
                    }
                }
                // 对收藏的文件排序
                FileItemFactory.sortFiles(collectFiles);
                // The sorted order is kept, because the FileItems are appended to the Typed list
                // in one step.
                list.addAll(collectFiles);
                return list;
            }
        });
    }

}
