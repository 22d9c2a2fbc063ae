package app.font.util;

import android.app.Activity;

import app.log.FileUtils;
import app.log.Logger;
import lombok.SneakyThrows;
import storage3.OfficePathManager;

import java.io.File;
import java.io.InputStream;

/**
 * Copies the fonts bundled in the assets to the font directory.
 */
public class FontCopier {

    /**
     * copy font assets to the font directory
     * only copies the fonts that do not exist yet
     *
     * @param activity current activity
     */
    @SneakyThrows
    public static void copyAssetsFonts(Activity activity) {
            // The checked exceptions from list(), createNewFile() and open() are rethrown
            // undeclared by @SneakyThrows.
            String[] fileNames = activity.getAssets().list("font");
            if (fileNames == null) {
                return;
            }
            String fontPath = OfficePathManager.getInstance().getConfig().getFontDir();
            // create the directory if it does not exist
            File folder = new File(fontPath);
            if (!folder.exists()) {
                // If the folder cannot be created, no font is copied at all.
                if (!folder.mkdirs()) {
                    return;
                }
            }
            // traverse font file
            for (String file : fileNames) {
                // output file
                File outputFile = new File(fontPath + File.separator + file);
                // Existing files are never overwritten, so a changed asset font will not replace
                // an earlier copy.
                if (outputFile.exists()) {
                    continue;
                }
                // A file that cannot be created is logged and skipped; the remaining fonts are
                // still copied.
                if (!outputFile.createNewFile()) {
                    Logger.d(FontCopier.class.getSimpleName(), "copyAssetsFont: create font file fail.");
                    continue;
                }
                // input stream
                InputStream inputStream = activity.getAssets().open("font" + File.separator
						+ file);
                FileUtils.writeStreamToFile(outputFile, inputStream);
            }
	}
}
