/*
 * Holds an in-memory list of edit records for a picture list and empties it when the ViewModel is
 * cleared. Subclasses are told about changes only through setPictures, which calls
 * onPicturesChanged; addPicture and clearPictures change the list without notifying.
 */
package picture.list;

import androidx.lifecycle.ViewModel;

import cn.norvavio.pdf.picture.data.EditRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class PictureListViewModel extends ViewModel {

    protected ArrayList<EditRecord> pictures = new ArrayList<>();

    protected abstract void onPicturesChanged(List<EditRecord> pictures);

    public void addPicture(EditRecord editRecord) {
        // Caps the list at 99 records; a 100th add is dropped without notice.
        if (getPictureCount() < 99) {
            pictures.add(editRecord);
        }
    }

    public void clearPictures() {
        pictures.clear();
    }

    public EditRecord getPicture(int index) {
        // An index at or past the size returns null, but a negative index is not checked and
        // throws from ArrayList.get.
        if (index < getPictureCount()) {
            return pictures.get(index);
        }
        return null;
    }

    public int getPictureCount() {
        return pictures.size();
    }

    public ArrayList<EditRecord> getPictures() {
        // Returns the live list, so changes a caller makes skip the 99 cap and onPicturesChanged.
        return pictures;
    }

    public boolean isEmpty() {
        return pictures == null || pictures.isEmpty();
    }

    /**
     * Replaces the whole list without the 99 cap, and passes the caller's list, not the internal
     * copy, to onPicturesChanged.
     */
    public void setPictures(List<EditRecord> records) {
        pictures.clear();
        pictures.addAll(records);
        onPicturesChanged(records);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearPictures();
    }
}
