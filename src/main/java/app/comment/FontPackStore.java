/*
 * Provides one lazily created PersistentList of PackageListResponse, stored in "font.data" inside
 * a hidden ".font_pkg" folder under the app's files directory, with 5 passed as the version.
 * createInstance creates the folder if it is missing before constructing the store.
 */
package app.comment;

import cn.norvavio.pdf.pay.entity.PackageListResponse;
import cn.norvavio.pdf.share.util.PersistentList;

import app.context.ContextHolder;

import java.io.File;

public class FontPackStore extends PersistentList<PackageListResponse> {
    private static FontPackStore instance;

    private FontPackStore(String dataPath, int version) {
        super(dataPath, version);
    }

    public static FontPackStore getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private static FontPackStore createInstance() {
        String DATA_PATH = ContextHolder.getContext()
                .getFilesDir().getAbsolutePath() + "/.font_pkg/font.data";

        File dataFile = new File(DATA_PATH);
        dataFile.getParentFile().mkdirs();
        return new FontPackStore(DATA_PATH, 5);
    }
}
