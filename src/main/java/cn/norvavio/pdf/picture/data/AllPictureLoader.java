/*
 * Loads the gallery entries of one album on a background thread, in pages of up to 64, into a list
 * that grows across pages. setAlbumType resets the paging state and loadMore asks for the next
 * page. loadInBackground reads that state under the object's lock and loads the album list once.
 * It reuses album objects from a cache and adds the new page only if the list was not replaced in
 * the meantime.
 */
package cn.norvavio.pdf.picture.data;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import log.Logger;

import cn.norvavio.pdf.picture.d.PictureAlbumHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllPictureLoader extends AsyncTaskLoader<List<GalleryItem>> {

    private AlbumPictures currentAlbum;
    private ArrayList<PictureAlbumHelper.Album> pictures = new ArrayList<>();
    /**
     * Album objects keyed by album id, so switching back to an album reuses the same instance.
     */
    private HashMap<Integer, AlbumPictures> albumCache = new HashMap<>();
    /**
     * Replaced with a new list rather than cleared when the album changes, which lets
     * loadInBackground detect a switch made during its load.
     */
    private List<GalleryItem> loadedItems = new ArrayList<>();
    private int albumType = PictureAlbumHelper.DEFAULT_ALBUM_ID;
    /**
     * Count of entries loaded so far, used as the start of the next page.
     */
    private int loadOffset = 0;
    /**
     * 0 picks the album before loading; 1, set by loadMore, continues the current album.
     */
    private int loadMode = 0;

    public AllPictureLoader(Context context) {
        super(context);
    }

    public void loadMore() {
        // Requests another page only while fewer entries than the album's count have been loaded.
        if (loadOffset < currentAlbum.getCount()) {
            loadMode = 1;
            e();
        }
    }

    public AlbumPictures getCurrentAlbum() {
        return currentAlbum;
    }

    public ArrayList<PictureAlbumHelper.Album> getPictures() {
        return pictures;
    }

    public PictureAlbumHelper.Album findPictureById(int id) {
        for (PictureAlbumHelper.Album a : pictures) {
            if (a.id == id) {
                return a;
            }
        }

        return null;
    }

    public void setAlbumType(int albumType) {
        if (this.albumType != albumType) {
            synchronized (this) {
                loadMode = 0;
                this.albumType = albumType;
                loadedItems = new ArrayList<>();
                loadOffset = 0;
            }
            e();
        }
    }

    @Override
    protected void o() {
        super.o();
        e();
    }

    @Override
    public List<GalleryItem> loadInBackground() {
        Logger.debug("@@@", "loadInBackground");
        if (pictures == null) {
            pictures = new ArrayList<>();
        }

        if (pictures.isEmpty()) {
            ArrayList<PictureAlbumHelper.Album> list = PictureAlbumHelper.loadAlbums(f());
            if (list != null) {
                pictures.addAll(list);
            }
        }

        int offset;
        int type;
        int mode;
        List<GalleryItem> target;
        synchronized (this) {
            offset = loadOffset;
            type = albumType;
            mode = loadMode;
            target = loadedItems;
        }

        // loadMode == 0 表示首次加载, 从缓存取相册或新建
        if (mode == 0) {
            AlbumPictures albumPictures = albumCache.get(type);
            if (null == albumPictures) {
                final PictureAlbumHelper.Album album = findPictureById(type);
                albumPictures = new AlbumPictures(f(), type, album != null ? album.coverPath : null);
                albumCache.put(albumPictures.getId(), albumPictures);
            }
            currentAlbum = albumPictures;
        }

        Logger.debug("@@@", "album name : " + currentAlbum.getName());

        // Runs outside the lock. For example, with 130 entries already loaded this asks for up to
        // 64 entries starting at 130.
        List<GalleryItem> items = currentAlbum.loadPictures(offset, 64);
        synchronized (this) {
            // If setAlbumType replaced loadedItems while this page was loading, the page belongs
            // to the old album and is dropped, leaving the offset and the list unchanged.
            if (target == loadedItems) {
                loadOffset += items.size();
                loadedItems.addAll(items);
            }

            Logger.debug("@@@", "size : " + loadedItems.size());

            // Returns a copy, so pages added later do not change a list the caller already holds.
            return new ArrayList<>(loadedItems);
        }
    }
}
