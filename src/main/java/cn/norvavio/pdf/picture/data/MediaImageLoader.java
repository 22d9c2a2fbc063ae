/*
 * Pages image rows out of the MediaStore external images table, either for one bucket or, when the
 * bucket id equals BucketUtils.allBucketId, for all buckets. getTotalCount queries once and caches
 * the row count, which loadImageItems uses to clip each page. loadImageItems adds a limit
 * parameter to the URI whenever pageSize is positive and, on Android R and newer, also passes
 * selection, order and limit in a Bundle. It wraps each row in a LocalImage, drops unavailable
 * ones, appends the rest to loadedItems and, on the first all-buckets page, sets the listener's
 * cover path.
 */
package cn.norvavio.pdf.picture.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import app.scan.BucketUtils;
import picture.list.BaseImageLoader;

public class MediaImageLoader extends BaseImageLoader {

    public final static String TAG = "e";

    private Context context;

    private ContentResolver contentResolver;

    /**
     * With -1 no selection arguments are built.
     */
    private int bucketId = -1;

    private String title;

    private Uri imageUri;

    private String[] selectionArgs;    // The bucket id, or null for all buckets.

    private String selection;         // Which bucket_id to show?

    private String sortOrder;         // Show in what order

    /**
     * Stays -1 until getTotalCount gets a cursor; nothing in this class resets it afterwards.
     */
    private int cachedCount = -1;
    /**
     * Projection to use when querying the content provider.
     */
    private String[] projection = null;

    /**
     * Only its coverPath is written here.
     */
    private BucketUtils.Bucket listener;

    private List<LocalImage> loadedItems;

    public MediaImageLoader(Context context, int bucketId, String title, BucketUtils.Bucket listener) {
        this.loadedItems = new ArrayList<>();
        this.context = context;
        this.contentResolver = context.getContentResolver();

        this.bucketId = bucketId;
        this.title = title;

        this.imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.selectionArgs = bucketId == -1 ? null : new String[]{String.valueOf(bucketId)};
        // Filter by bucket
        this.selection = MediaStore.Images.ImageColumns.BUCKET_ID + " = ? ";
        // Order of the returned items
        sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";

        projection = LocalImage.PROJECTION;

        this.listener = listener;
    }

    private boolean isAllBuckets() {
        return bucketId == BucketUtils.allBucketId;
    }

    /**
     * Returns null when there is nothing to filter or sort, which drops offset and count too.
     * Otherwise the limit is stored under the SQL limit key in the form "20 offset 40" for count
     * 20 and offset 40.
     */
    public Bundle buildQueryArgs(String selection, String[] selectionArgs,
                                 String orderBy, int offset, int count) {
        if (selection == null
                && selectionArgs == null
                && orderBy == null) {
            return null;
        }

        Bundle queryArgs = new Bundle();
        if (selection != null) {
            queryArgs.putString(
                    ContentResolver.QUERY_ARG_SQL_SELECTION,
                    selection);
        }
        if (selectionArgs != null) {
            queryArgs.putStringArray(
                    ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                    selectionArgs);
        }
        if (orderBy != null) {
            queryArgs.putString(
                    ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                    orderBy);
        }

        queryArgs.putString("android:query-arg-sql-limit", count + " offset " + offset);
        return queryArgs;
    }

    public int getBucketId() {
        return bucketId;
    }

    /**
     * Fetches only the bucket id column because only the row count is used; a null cursor leaves
     * the cache at -1, so the next call queries again.
     */
    public int getTotalCount() {
        if (cachedCount == -1) {
            final Uri uri;
            final String[] selectedAttributes = new String[]{MediaStore.MediaColumns.BUCKET_ID};
            Cursor mCursor = null;
            if(isAllBuckets()) {
                uri = imageUri;
                mCursor = contentResolver.query(uri, selectedAttributes, null, null, null);
            } else {
                uri = imageUri;
                mCursor = contentResolver.query(uri, selectedAttributes, selection, selectionArgs,
                        null);
            }
            if (mCursor != null) {
                try {
                    cachedCount = mCursor.getCount();
                } finally {

                    mCursor.close();
                }
            }
        }
        return cachedCount;
    }

    /**
     * pageNum is used as a row offset, not a page index. Example: pageNum 40, pageSize 20 and
     * total 50 give end 50 and a URI limit of "40 , 10".
     */
    public List<LocalImage> loadImageItems(int pageNum, int pageSize) {
        List<LocalImage> items = new ArrayList<>();
        Uri uri = imageUri;
        if (pageSize > 0) {
            int total = getTotalCount();
            int end = Math.min(pageNum + pageSize, total);
            uri = imageUri.buildUpon().appendQueryParameter("limit", pageNum + " , " + (end - pageNum)).build();
        }

        final Cursor cursor;
        String targetSelection = null;
        String[] targetSelectionArgs = null;
        if(isAllBuckets()) {
            targetSelection = null;
            targetSelectionArgs = null;
        } else {
            targetSelection = selection;
            targetSelectionArgs = selectionArgs;
        }
        // On R and newer the Bundle carries the selection, the order and a limit using the
        // unclipped pageSize; older versions pass selection and order directly and rely on the URI
        // limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle queryArgs = buildQueryArgs(targetSelection, targetSelectionArgs, sortOrder, pageNum, pageSize);
            cursor = contentResolver.query(uri, projection, queryArgs, null);

        } else {
            cursor = contentResolver.query(uri, projection, targetSelection, targetSelectionArgs, sortOrder);
        }

        // A null cursor gives an empty list and leaves loadedItems unchanged.
        if (cursor == null) {
            Logger.d(TAG, "getImageItems fail!!!");
            return items;
        }

        // Any exception ends the loop; rows read before it are kept and the cursor is still
        // closed.
        try {
            while (cursor.moveToNext()) {
                // The first projected column is read as the id handed to LocalImage.
                int id = cursor.getInt(0);

                LocalImage item = new LocalImage(context, id);

                // Unavailable items are skipped, so a page can hold fewer than pageSize entries.
                if (!item.isAvailable()) {
                    continue;
                }
                items.add(item);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        // loadedItems keeps growing across calls and is not cleared here.
        loadedItems.addAll(items);
        // Only the first page sets coverPath, so it holds the newest image overall.
        if(isAllBuckets() && pageNum == 0 && items.size() > 0 && listener != null) {
            listener.coverPath = items.get(0).getFilePath();
        }
        return items;
    }

    public String getTitle() {
        return title;
    }
}
