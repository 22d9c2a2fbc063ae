/*
 * Picks a unique save name from a Google Drive folder listing, using the shared ListCallback rule.
 */
package cloudcallback;

import com.google.api.services.drive.model.File;

import java.util.List;

public class DriveListCallback extends ListCallback<List<File>, String> {

    public DriveListCallback(String path) {
        super(path);
    }

    @Override
    public String apply(List<File> items) {
        return uniqueName(items);
    }
}
