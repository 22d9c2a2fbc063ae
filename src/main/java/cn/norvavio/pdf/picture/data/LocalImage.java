/*
 * Loads one MediaStore image row by _id in its constructor and copies its columns into fields.
 * isAvailable checks the file against the recorded size. getEditRecord wraps the path and
 * orientation in an EditRecord and keeps it, and LocalImageLoader compares images through that
 * record.
 */
package cn.norvavio.pdf.picture.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.context.ContextHolder;
import app.storage2.StoragePaths;
import app.log.FileUtils;
import app.log.Logger;
import picture.list.ContextViewModel;

/**
 * 封装Media库中的image列
 */

public class LocalImage extends ContextViewModel {

    /**
     * Ten columns whose positions 0 to 9 are the indexes readCursor reads.
     */
    static String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.TITLE,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE,
    };

    private String filePath;
    public String title;
    public long bucketId;
    public String mimeType;
    public int width;
    public int height;
    public long id;
    public int orientation;
    public String dateTaken;
    /**
     * Public so LocalImageLoader can read it directly. It stays null until getEditRecord runs or a
     * caller assigns it.
     */
    public EditRecord editRecord;
    private int size;

    /**
     * Binds the id as a selection argument. In a non-debuggable build, a null cursor returns early
     * with every field at its default, so isAvailable is false because size is 0.
     */
    public LocalImage(Context context, int id) {
        super(context);
        Cursor cursor = context.getContentResolver().query(StoragePaths.imagesUri, PROJECTION,
                MediaStore.Images.ImageColumns._ID + "=?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            if (ContextHolder.isDebuggable()) {
                throw new RuntimeException("cursor == null in LocalImage with _id = " + id);
            } else {
                return;
            }
        }

        try {
            if (cursor.moveToFirst()) {
                this.readCursor(cursor);
            } else {
                if (ContextHolder.isDebuggable()) {
                    throw new RuntimeException("cursor is empty in LocalImage with _id = " + id);
                }
            }
        } catch (Exception ignore) {
        } finally {
            // Closing in finally runs whether readCursor completes or throws.
            cursor.close();
        }
    }

    // 列下标与PROJECTION的顺序一致
    private void readCursor(Cursor cursor) {
        id = cursor.getInt(0);
        orientation = cursor.getInt(4);
        // DATE_TAKEN is kept as the column's string form, not as a number.
        dateTaken = cursor.getString(3);
        title = cursor.getString(1);
        mimeType = cursor.getString(2);
        width = cursor.getInt(6);
        height = cursor.getInt(7);

        bucketId = cursor.getInt(5);
        filePath = cursor.getString(8);
        size = cursor.getInt(9);

        Logger.d("@@@", "avaiable : " + isAvailable() + " ; filePath : " + filePath);
    }

    /**
     * Needs a positive SIZE and an existing file; size is checked first, so a row that was never
     * read fails before the file check.
     */
    public boolean isAvailable() {
        return size > 0 && FileUtils.fileExists(filePath);
    }

    /**
     * Built on first call from filePath, with the MediaStore orientation as origin rotation. Later
     * calls return the same instance.
     */
    public EditRecord getEditRecord() {
        if (editRecord == null) {
            editRecord = new EditRecord().setOriginPath(filePath).setOriginRotation(orientation);
        }

        return editRecord;
    }

    public String getFilePath() {
        return filePath;
    }
}
