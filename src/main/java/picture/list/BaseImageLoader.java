package picture.list;

import cn.norvavio.pdf.picture.data.LocalImage;

import java.util.List;

/**
 * Loads the pictures of one album (bucket) of the media store, a page at a time.
 */
public abstract class BaseImageLoader {

    public abstract int getBucketId();

    public abstract String getTitle();

    /** Number of pictures in the album. */
    public abstract int getTotalCount();

    /** Up to pageSize pictures from row offset pageNum on, newest first. */
    public abstract List<LocalImage> loadImageItems(int pageNum, int pageSize);
}
