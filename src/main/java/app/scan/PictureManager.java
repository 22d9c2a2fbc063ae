/*
 * Keeps the app-wide list of picture edit records for the scan flow and tells registered listeners
 * about removals and updates. Records enter through addPicture, addPictures or setPictures, and
 * none of these fires an event. remove, removeAt and notifyUpdated send event codes to each
 * listener on the calling thread. getPaths maps the list to original file paths, and getCopies
 * returns a new list of EditRecord.copy results.
 */
package app.scan;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.log.FileUtils;
import app.log.Logger;
import cn.norvavio.pdf.picture.data.EditRecord;

public class PictureManager {

    public static final String TAG = "k";

    private static PictureManager instance;

    private List<EditRecord> pictures = new ArrayList<>();

    private SparseArray<EditRecord> picturesById = new SparseArray<>();

    private List<String> paths = new ArrayList<>();

    public static PictureManager getInstance() {
        if (instance == null) {
            instance = new PictureManager();
        }
        return instance;
    }

    public void addListener(PictureListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private List<PictureListener> listeners = new ArrayList<PictureListener>();

    /**
     * Event codes: 0 calls onAdded, 1 calls onRemoved and 3 calls onUpdated; any other code
     * reaches no listener method.
     */
    private void dispatchEvent(int eventType, EditRecord imageRecord) {

        for (PictureListener listener : listeners) {
            Logger.d(TAG,
                "type : " + eventType + "; orignalPath : " + imageRecord.getOriginPath()
                    + "; editPath : " + imageRecord.getEditPath());
            if (listener == null) {
                continue;
            }
            switch (eventType) {
                case 0:
                    listener.onAdded(imageRecord);
                    break;
                case 1:
                    listener.onRemoved(imageRecord);
                    break;
                case 3:
                    listener.onUpdated(imageRecord);
                    break;
            }
        }
    }

    public void addPictures(List<EditRecord> pictures) {
        for (EditRecord picture : pictures) {
            // contains relies on EditRecord.equals, so a record equal to one already held is
            // skipped. Repeats within the incoming list are dropped the same way.
            if (this.pictures.contains(picture)) {
                continue;
            }
            this.pictures.add(picture);

        }
    }

    public void addPicture(EditRecord editRecord) {
        // Records whose original path does not exist are ignored without notice, and unlike
        // addPictures there is no duplicate check.
        if(FileUtils.pathExists(editRecord.getOriginPath()))
        pictures.add(editRecord);
    }

    public void clearPaths() {
        if (paths != null) {
            paths.clear();
        }
    }

    public void clear() {
        if (pictures != null) {
            pictures.clear();
        }
        if (picturesById != null) {
            picturesById.clear();
        }
    }

    public List<EditRecord> getPictures() {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        return pictures;
    }

    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    /**
     * The returned list is new, so adding to or removing from it leaves the manager's list
     * unchanged.
     */
    public List<EditRecord> getCopies() {
        ArrayList<EditRecord> imageRecords = new ArrayList<>();
        for (EditRecord imageRecord : pictures) {
            imageRecords.add(imageRecord.copy());
        }
        return imageRecords;
    }

    public void removeAt(int position) {
        // Positions out of range are ignored instead of throwing.
        if (position < pictures.size() && position >= 0) {

            EditRecord picture = pictures.get(position);

            remove(picture);

        }
    }

    public void remove(EditRecord imageRecord) {
        // The removed event is sent even when the record was not in the list.
        pictures.remove(imageRecord);
        dispatchEvent(1, imageRecord);
    }

    public void removeListener(PictureListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void setPictures(List<EditRecord> pictures) {
        // Clears first so the given list replaces the contents; the list object stays the same, so
        // lists returned earlier by getPictures show the change.
        this.pictures.clear();
        this.pictures.addAll(pictures);
    }

    public ArrayList<String> getPaths() {
        return toPaths(pictures);
    }

    public ArrayList<String> toPaths(List<EditRecord> pictures) {
        if (pictures == null || pictures.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<String> paths = new ArrayList<>();
        for (EditRecord picture : pictures) {
            paths.add(picture.getOriginPath());
        }
        return paths;
    }

    public void notifyUpdated(EditRecord imageRecord) {

        // Updates for records not held here are dropped, so listeners hear only about current
        // pictures.
        if (!pictures.contains(imageRecord)) {
            return;
        }

        dispatchEvent(3, imageRecord);
    }

    public interface PictureListener {

        void onAdded(EditRecord record);

        void onRemoved(EditRecord record);

        void onUpdated(EditRecord record);
    }
}
