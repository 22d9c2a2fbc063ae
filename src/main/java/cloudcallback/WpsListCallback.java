/*
 * Turns a listing of cloud file items for the path given at construction into one name, through
 * the inherited uniqueName.
 */
package cloudcallback;

import app.cloud2.CloudFileItem;

import java.util.List;

public class WpsListCallback extends ListCallback<List<CloudFileItem>, String> {

    public WpsListCallback(String path) {
        super(path);
    }

    @Override
    public String apply(List<CloudFileItem> items) {
        return uniqueName(items);
    }
}
