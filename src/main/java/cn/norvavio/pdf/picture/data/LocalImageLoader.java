/*
 * Pages MediaStore images of one bucket, 32 per load, adds them to the images list and returns a
 * fresh copy of that list from each load. The bucket list is loaded once into editInfos, and a
 * MediaImageLoader per bucket is cached by id. loadState chooses whether a load picks the bucket
 * (0) or only appends the next page (1). offset counts how far into the bucket fetching has gone.
 * setBucketId resets the list and offset, loadMore requests the next page, and both trigger
 * forceLoad.
 */
package cn.norvavio.pdf.picture.data;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;
import app.scan.BucketUtils;
import app.scan.BucketUtils.Bucket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 展示本地图片的Loader, 以Bucket(文件夹形式)加载
 */
public class LocalImageLoader extends AsyncTaskLoader<List<LocalImage>> {

    /**
     * Filled on the first background load. Its first entry is passed to every new
     * MediaImageLoader.
     */
    private ArrayList<Bucket> editInfos = new ArrayList<Bucket>();

    /**
     * Keyed by each loader's own bucket id, so returning to a bucket reuses its loader.
     */
    private HashMap<Integer, MediaImageLoader> bucketCache = new HashMap<Integer, MediaImageLoader>();
    private MediaImageLoader currentBucket;
    private List<LocalImage> images = new ArrayList<LocalImage>();
    private int bucketId = BucketUtils.allBucketId;
    private int offset = 0;
    /**
     * Only setBucketId puts this back to 0, so it stays 1 after the first loadMore.
     */
    private int loadState = 0; // 0 new Loade  ； 1 load more


    public LocalImageLoader(Context context) {
        super(context);
    }


    /**
     * Dereferences currentBucket without a null check, so it needs a finished earlier load.
     */
    public void loadMore() {
        if (offset < currentBucket.getTotalCount()) {
            loadState = 1;
            forceLoad();
        }
    }

    public Bucket findEditInfo(int bucketId) {
        for (Bucket info : editInfos) {
            if (info.bucketId == bucketId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Gives images a new list, so a background load still running for the old bucket finds images
     * != this.images and leaves offset alone.
     */
    public void setBucketId(int bucketId) {
        if (this.bucketId != bucketId) {
            this.loadState = 0;
            this.bucketId = bucketId;
            this.images = new ArrayList<LocalImage>();
            this.offset = 0;
            forceLoad();
        }
    }

    public MediaImageLoader getCurrentBucket() {
        return currentBucket;
    }

    public ArrayList<Bucket> getEditInfos() {
        return editInfos;
    }

    /**
     * The first start loads the first page; a later start keeps what is loaded unless the content
     * changed (loadMore and setBucketId load the rest).
     */
    @Override
    protected void onStartLoading() {
        if (images.isEmpty() || takeContentChanged()) {
            forceLoad();
        }
    }

    /**
     * Starts a new load right after reset.
     */
    @Override
    protected void onReset() {
        super.onReset();
        forceLoad();
    }

    @Override
    public List<LocalImage> loadInBackground() {

        if (editInfos == null)
            editInfos = new ArrayList<Bucket>();

        //分类信息只拉取一次
        if (editInfos.isEmpty()) {
            ArrayList<Bucket> buckets = BucketUtils.loadBuckets(getContext());
            // A null result leaves editInfos empty, so the next load queries buckets again.
            if (buckets != null)
                editInfos.addAll(buckets);
        }

        // Snapshots offset and images so this load keeps working on the list it started with even
        // if setBucketId swaps the fields.
        int offset = this.offset;
        List<LocalImage> images = this.images;
        if (loadState == 0) { // 从指定分类获取数据
            // Reuses the cached loader, otherwise builds one with the matching bucket's name (null
            // if none matches), but only when at least one bucket exists.
            MediaImageLoader bucket = bucketCache.get(bucketId);
            if (bucket == null) {
                Bucket info = findEditInfo(bucketId);
                if (editInfos.size() > 0) {
                    bucket = new MediaImageLoader(getContext(), bucketId, info != null ? info.bucketName : null, editInfos.get(0));
                    bucketCache.put(bucket.getBucketId(), bucket);
                }
            }
            currentBucket = bucket;
        }
        // With no bucket available, returns a copy of the list so far without fetching.
        if (currentBucket == null)
            return new ArrayList<LocalImage>(images);

        List<LocalImage> result = currentBucket.loadImageItems(offset, 32);
        int fetched = result.size();
        List<LocalImage> resDel = new ArrayList<LocalImage>();
        // Marks GIF files, and images whose path equals the resolved path of an earlier image's
        // EditRecord. Only earlier images that already have an editRecord take part.
        for (int i = 0; i < result.size(); i++) {
            LocalImage localImage = result.get(i);
            if (localImage.getFilePath() != null && localImage.getFilePath().endsWith(".gif"))
                resDel.add(localImage);
            for (LocalImage img : images) {
                if (img.editRecord != null && Objects.equals(localImage.getFilePath(), img.editRecord.getPath())) {
                    resDel.add(localImage);
                    break;
                }
            }
        }
        // An image marked twice is removed once, and the second remove finds nothing.
        for (LocalImage localImage : resDel) {
            result.remove(localImage);
        }
        // offset grows by the number of images fetched, including the dropped ones; for example,
        // 32 loaded with 2 dropped adds 32.
        if (images == this.images)
            this.offset = offset + fetched;
        // Appends to the snapshot list; after a bucket switch that list is no longer this.images,
        // so the page is returned but not kept.
        images.addAll(result);

        // A copy of the accumulated list is returned on every load.
        return new ArrayList<LocalImage>(images);
    }
}
