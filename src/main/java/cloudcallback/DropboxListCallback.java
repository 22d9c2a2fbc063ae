/*
 * Picks a unique save name from a Dropbox folder listing, using the shared ListCallback rule.
 */
package cloudcallback;

import com.dropbox.core.v2.files.Metadata;

import java.util.List;

public class DropboxListCallback extends ListCallback<List<Metadata>, String> {

    public DropboxListCallback(String path) {
        super(path);
    }

    @Override
    public String apply(List<Metadata> items) {
        return uniqueName(items);
    }
}
