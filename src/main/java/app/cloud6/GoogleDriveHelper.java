/*
 * Wraps Google Drive file calls for CloudFileLoader. Rename, update and delete execute
 * synchronously on the caller's thread and log failures, returning null or false instead of
 * throwing. Listings run as Tasks on one shared single-thread executor, so they run one at a time.
 * Each listing merges all pages into a single FileList.
 */
package app.cloud6;

import app.log.Logger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GoogleDriveHelper {
    private static final String TAG = "GoogleDriveHelper";

    /**
     * A single background thread is shared by all listing tasks, so later requests wait for
     * earlier ones.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Sends only the new name and asks for just the name field back. Returns null on IOException.
     */
    public static File renameFile(Drive drive, String fileId, String name) {
        try {
            File file = new File();
            file.setName(name);
            Drive.Files.Update update = drive.files().update(fileId, file);
            update.setFields("name");
            return update.execute();
        } catch (IOException e) {
            Logger.e(TAG, "google drive renameFile fail!", e);
            return null;
        }
    }

    /**
     * A missing or empty local file reads as length zero. In that case the update carries an empty
     * metadata object and no media, so no content is uploaded.
     */
    public static File updateFile(Drive drive, String fileId, String mimeType, String path) {
        try {
            File fileMetadata = new File();
            java.io.File file = new java.io.File(path);
            FileContent mediaContent = new FileContent(mimeType, file);
            Drive.Files.Update update;
            if (mediaContent.getLength() == 0) {
                update = drive.files().update(fileId, fileMetadata);
            } else {
                update = drive.files().update(fileId, fileMetadata, mediaContent);
            }
            return update.execute();
        } catch (Exception e) {
            Logger.e(TAG, "google drive updateFile fail!", e);
            return null;
        }
    }

    /**
     * Returns true once the file is deleted, or false if the request throws.
     */
    public static boolean deleteFile(Drive drive, String fileId) {
        try {
            drive.files().delete(fileId).execute();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "google drive deleteFile fail!", e);
            return false;
        }
    }

    /**
     * Restricts the listing to the drive space and requests all fields across every page.
     */
    private static FileList listAllFiles(Drive drive) throws IOException {
        return listAllPages(drive.files().list().setFields("*").setSpaces("drive"));
    }

    public static FileList listAllPages(Drive.Files.List list) throws IOException {
        // Every page the service returns is read, with every field requested, and merged into one list.
        List<File> allFiles = new ArrayList<>();
        String pageToken = null;
        FileList result;
        do {
            result = list.setPageToken(pageToken).execute();
            if (result.getFiles() != null) {
                allFiles.addAll(result.getFiles());
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null && !pageToken.isEmpty());
        // The last page's FileList is reused as the container, and its next-page token is cleared
        // so the merged list reads as complete.
        result.setFiles(allFiles);
        result.setNextPageToken(null);
        return result;
    }

    /**
     * The query matches files whose parents include folderId, so only direct children are listed.
     */
    private static FileList listFolderChildren(Drive drive, String folderId) throws IOException {
        return listAllPages(drive.files().list()
                .setFields("*")
                .setQ("'" + folderId + "' in parents"));
    }

    public static Task<FileList> listFilesAsync(Drive drive) {
        return Tasks.call(executor, () -> listAllFiles(drive));
    }

    public static Task<FileList> listFolderAsync(Drive drive, String folderId) {
        return Tasks.call(executor, () -> listFolderChildren(drive, folderId));
    }
}
