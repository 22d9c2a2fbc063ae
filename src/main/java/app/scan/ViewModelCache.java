/*
 * Caches EditableImageList view models by key so screens can share one image list. getByKey
 * returns the cached list, or else asks the activity's ViewModelProvider for one under that key,
 * tags it with the key and stores it. get takes the key from a class's simple name. clearAll
 * empties every cached list, drops the map and resets the singleton, so the next getInstance
 * starts fresh.
 */
package app.scan;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.HashMap;

import app.log.Logger;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.data.EditableImageList;

public class ViewModelCache {

    public static final String TAG = "l";

    private static ViewModelCache instance;

    private HashMap<String, EditableImageList> cache = new HashMap<>();

    private ArrayList<CacheListener> listeners = new ArrayList<>();

    private ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return null;
        }
    };

    public static ViewModelCache getInstance() {
        if (instance == null) {
            instance = new ViewModelCache();
        }
        return instance;
    }

    public void clearState(EditableImageList state) {
        if (state != null) {
            state.getPendingItems().clear();
            state.getPictures().clear();
        }
    }

    public void clearAll() {

        for (EditableImageList state : cache.values()) {
            clearState(state);
        }

        cache.clear();
        instance = null;
    }

    public EditableImageList get(FragmentActivity activity, Class clazz) {

        if (clazz == null) {
            return null;
        }

        // Classes with the same simple name in different packages map to the same entry.
        String suffix = clazz.getSimpleName();

        return getByKey(activity, suffix);
    }

    public EditableImageList getByKey(FragmentActivity activity, String suffix) {

        Logger.d(TAG, "get  key : " + suffix);

        EditableImageList state = cache.get(suffix);

        // Once cached, an entry is returned for any activity, not only the one that created it.
        if (state == null) {
            // The key also goes to the provider, so different keys give separate view models
            // within one activity.
            state =
                ViewModelProviders.of(activity).get(suffix, EditableImageList.class);

            state.setSearchKey(suffix);

            cache.put(suffix, state);
        }

        return state;
    }

    public interface CacheListener {

        void onRecordChanged(EditRecord imageRecord);

        void onRecordRemoved(EditRecord imageRecord);
    }

}
