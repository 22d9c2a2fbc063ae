/*
 * Picks a unique save name from a OneDrive folder listing, using ListCallback's rule.
 */
package cloudcallback;

import com.onedrive.sdk.extensions.Item;

import java.util.List;

public class OneDriveListCallback extends ListCallback<List<Item>, String> {

    public OneDriveListCallback(String path) {
        super(path);
    }

    @Override
    public String apply(List<Item> items) {
        return uniqueName(items);
    }
}
