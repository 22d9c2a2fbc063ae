/*
 * Builds the list of image folders from MediaStore rows. Folder ids are compared as ints: fixed
 * ids for camera, all, screenshots and download come from hashBucketId, and one Bucket equals
 * another only when their ids match. loadBuckets puts a synthetic all-images entry first, then one
 * entry per distinct folder. It fills each count through MediaImageLoader and appends a Camera
 * entry if none was found.
 */
package app.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.MediaImageLoader;

import java.util.ArrayList;

import app.log.Logger;

public class BucketUtils {
    public static final String TAG = "b";
    public static final String rootPath = Environment.getExternalStorageDirectory().toString() + "/";
    public static final int cameraBucketId = hashBucketId("DCIM/Camera");
    public static final int allBucketId = hashBucketId("all");
    public static final int screenshotBucketId = hashBucketId("Picture/Screenshots");
    public static final int downloadBucketId = hashBucketId("download");

    private static final String[] BUCKET_COLUMNS = new String[]{
            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};

    public static class Bucket {
        public int bucketId;
        public String bucketName;
        public String coverPath;
        public int imageCount;

        public Bucket(int bucketId, String bucketName, String coverPath) {
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.coverPath = coverPath;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Bucket)) {
                return false;
            }

            Bucket b = (Bucket) o;
            return this.bucketId == b.bucketId;
        }
    }

    /**
     * Prefixes the external storage root, lower-cases the whole path and takes its String hash; an
     * empty or null path gives -1.
     */
    public static int hashBucketId(String path) {
        int bucketId = -1;
        if (!TextUtils.isEmpty(path)) {
            path = new StringBuffer(rootPath).append(path).toString();
            bucketId = (path.toLowerCase()).hashCode();
        }

        return bucketId;
    }

    public static ArrayList<Bucket> loadBuckets(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cur = null;
        try {
            // Rows come newest first by DATE_TAKEN, so the first row seen for a folder, which
            // supplies its cover, is its latest dated image.
            cur = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    BUCKET_COLUMNS, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        } catch (Exception e) {
            e.getLocalizedMessage();
            return null;
        }

        // A failed query or a null cursor gives null rather than an empty list, so callers must
        // check for null.
        if (cur == null) {
            Logger.d(TAG, "cursor == null when  loadBucketEnties");
            return null;
        }

        ArrayList<Bucket> buckets = null;
        try {
            buckets = new ArrayList<Bucket>();
            // 全部图片
            Resources res = context.getResources();
            String title = null;
            if (res != null)
                title = res.getString(R.string.pdf_picture_all_picture_title_text);
            buckets.add(new Bucket(allBucketId, title, null));

            while (cur.moveToNext()) {
                // Indices 0 to 2 follow the order of BUCKET_COLUMNS.
                int bucketId = cur.getInt(0);
                String bucketName = cur.getString(1);
                String coverPath = cur.getString(2);

                Logger.d(TAG, "bucketName : " + bucketName);
                Bucket bucket = new Bucket(bucketId, bucketName, coverPath);
                // contains relies on equals, so each folder is added once and later rows of the
                // same folder are skipped.
                if (!buckets.contains(bucket))
                    buckets.add(bucket);
            }

            boolean isContainCameraCategory = false;
            for (Bucket bucket : buckets) {
                MediaImageLoader loader = new MediaImageLoader(context, bucket.bucketId, bucket.bucketName, null);
                bucket.imageCount = loader.getTotalCount();
                // The camera entry is found by comparing against the id hashed from DCIM/Camera
                // under the storage root.
                if (cameraBucketId == bucket.bucketId) {
                    isContainCameraCategory = true;
                }
                Logger.d(TAG, "imageCount : " + bucket.imageCount);
            }

            // The appended Camera entry has no cover and keeps an image count of 0, since the
            // count loop has already run.
            if (!isContainCameraCategory) {
                buckets.add(new Bucket(cameraBucketId, "Camera", null));
            }
        } finally {
            // Closed in finally so the cursor is released even if counting throws.
            cur.close();
        }

        return buckets;
    }
}
