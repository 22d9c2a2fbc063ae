/*
 * Converts file items into the favoritable subclasses and fills in their favorite flags from the
 * label table in the database. wrap and wrapAll pick the subclass by runtime type.
 * loadFavoriteStates and loadFavoriteState then look up each ItemState item by full path on the
 * database manager's task queue. The first blocks the caller until the task ends; the second
 * returns at once and passes the item on through the task's callback. Items that do not implement
 * ItemState are never changed.
 */
package app.files.favorite;

import app.cloud.CloudFile;
import app.cloud.FileItem;
import app.cloud.LocalFileNode;
import app.file.LocalFileItem;
import app.model.ItemState;
import app.recent2.RecentReadingNode;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

import com.norvavio.pdf.database.LabelFileItemDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class FavoritableFileItems {
  /**
   * The else-if chain means the first matching type wins. Null, cloud files and any other type
   * give null.
   */
  public static FileItem wrap(FileItem item) {
    FileItem favoritableItem = null;

    if (item instanceof LocalFileItem) {
      favoritableItem = FavoritableFileItem.conversionWarp((LocalFileItem) item);
    } else if (item instanceof LocalFileNode) {
      favoritableItem = FavoritableFolderItem.conversionWarp((LocalFileNode) item);
    } else if (item instanceof RecentReadingNode) {
      favoritableItem = FavoritableDocumentItem.conversionWarp((RecentReadingNode) item);
    }

    return favoritableItem;
  }

  /**
   * A null list counts as empty. Unlike wrap, the checks are separate ifs, so an item matching
   * several types is added once per match. Cloud files are kept as they are, and other types are
   * dropped.
   */
  public static List<FileItem> wrapAll(final List<FileItem> fileItems) {
    List<FileItem> items = fileItems == null ? new ArrayList<FileItem>() : fileItems;
    List<FileItem> favoritableItems = new ArrayList<>();

    for (FileItem item : items) {
      if (item instanceof LocalFileItem) {
        favoritableItems.add(FavoritableFileItem.conversionWarp((LocalFileItem) item));
      }
      if (item instanceof LocalFileNode) {
        favoritableItems.add(FavoritableFolderItem.conversionWarp((LocalFileNode) item));
      }
      if (item instanceof RecentReadingNode) {
        favoritableItems.add(FavoritableDocumentItem.conversionWarp(((RecentReadingNode) item)));
      }
      if (item instanceof CloudFile) {
        favoritableItems.add(item);
      }
    }

    return favoritableItems;
  }

  public static List<FileItem> loadFavoriteStates(final List<FileItem> items) {
    // Null or empty input comes back as given, without using the database.
    if (items == null || items.isEmpty()) return items;

    DatabaseManager databaseManager = DatabaseManager.getInstance();
    // With no database manager, the items come back with their flags unchanged.
    if (databaseManager == null) return items;

    // The latch makes this call synchronous: the caller waits until the task has gone through
    // every item.
    final CountDownLatch latch = new CountDownLatch(1);
    databaseManager.submitTask(new DatabaseTask(false) {
      @Override
      public Object runForResult(DatabaseManager databaseManager) {
        for (FileItem item : items) {
          if (!(item instanceof ItemState)) continue;

          // Fetches the single label row whose full path equals the item's path. With no row, the
          // flag keeps its current value.
          LabelFileItem stateItem = databaseManager.getLabelFileItemDao()
                  .queryBuilder()
                  .where(LabelFileItemDao.Properties.FullPath.eq(item.getPath()))
                  .unique();
          if (stateItem != null) {
            ((ItemState) item).setFavorite(stateItem.getFavorite());
          }
        }

        latch.countDown();
        return null;
      }
    });
    try {
      // An exception while waiting is swallowed, and the list is returned even if the task has not
      // finished.
      latch.await();
    } catch (Exception e) {
    }

    return items;
  }

  /**
   * Does nothing for a null item or a missing manager, and the callback is then never handed to a
   * task. Otherwise the task returns the same item instance as its result.
   */
  public static void loadFavoriteState(final FileItem item, DatabaseTask.ResultCallback<FileItem> callback) {
    if (item == null) return;

    DatabaseManager databaseManager = DatabaseManager.getInstance();
    if (databaseManager == null) return;

    databaseManager.submitTask(new DatabaseTask(callback) {
      @Override
      public Object runForResult(DatabaseManager databaseManager) {
        if (!(item instanceof ItemState)) return item;

        LabelFileItem stateItem = databaseManager.getLabelFileItemDao()
                .queryBuilder()
                .where(LabelFileItemDao.Properties.FullPath.eq(item.getPath()))
                .unique();
        if (stateItem != null) {
          ((ItemState) item).setFavorite(stateItem.getFavorite());
        }

        return item;
      }
    });
  }
}
