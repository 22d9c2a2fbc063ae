/*
 * Lists and changes files on Dropbox, Google Drive, OneDrive and a group file service, and hands
 * each listing to a FileListCallback as CloudFile objects built by CloudFileMapper. Dropbox and
 * group listings run as RxJava observables on the io scheduler, with results delivered on the
 * Android main thread. Their subscriptions collect in one shared CompositeDisposable that
 * disposeSubscriptions releases. Google Drive listings go through GoogleDriveHelper tasks, while
 * Drive rename, delete and update run synchronously after a silent sign-in check. OneDrive calls
 * use the SDK's asynchronous request callbacks, and each listing path filters its entries before
 * mapping.
 */
package app.cloud6;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;

import app.cloud2.CloudFileItem;
import app.cloud5.CloudFile;
import app.cloud5.CloudFileMapper;
import app.context.ContextHolder;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import onedrive.callback.ErrorDialogCallback;

public class CloudFileLoader {
    /**
     * Created lazily by the first load and set back to null by disposeSubscriptions, so loads
     * after a dispose get a fresh container.
     */
    private CompositeDisposable disposables;

    public CloudFileLoader() {
    }

    public void loadDropboxFolder(DbxClientV2 dbxClient, String folderPath, final FileListCallback callback) {
        // DropboxListSource performs the network call only when the chain below subscribes to it.
        Observable<List<Metadata>> observable = Observable.create(new DropboxListSource(dbxClient, folderPath));
        // subscribeOn moves the blocking Dropbox call to the io scheduler, and observeOn delivers
        // results on the main thread so the callback can touch the UI. onTerminateDetach drops
        // references to the lambdas once the stream ends or is disposed.
        Disposable subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(
                        files -> onDropboxFiltered(callback, files),
                        error -> onDropboxError(callback, error));
        // The container is recreated here because disposeSubscriptions nulls the field, and a
        // disposed CompositeDisposable would immediately dispose anything added to it.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    private void onDropboxFiltered(FileListCallback callback, List<Metadata> files) {
        filterDropboxPdfs(files, callback);
    }

    private void onDropboxError(FileListCallback callback, Throwable error) {
        notifyDropboxFailure(error, callback);
    }

    /**
     * Keeps every folder, plus entries whose name ends in .pdf in any letter case. For example,
     * report.PDF and a folder named Docs pass, while notes.txt is dropped. The callback is invoked
     * only when it is non-null.
     */
    private void filterDropboxPdfs(List<Metadata> files, FileListCallback callback) {
        List<Metadata> pdfFiles = new ArrayList<>();
        for (Metadata file : files) {
            String lowerName = file.getName().toLowerCase();
            boolean isPdf = lowerName.endsWith(".pdf");
            if (isPdf || file instanceof FolderMetadata) {
                pdfFiles.add(file);
            }
        }
        if (callback != null) {
            callback.onSuccess(CloudFileMapper.fromDropbox(pdfFiles));
        }
    }

    /**
     * Only a non-null, non-empty list counts as success. A null result and an empty folder both
     * reach onFailure, so the caller cannot tell an empty folder from a failed request.
     */
    private void handleGroupFiles(List<CloudFileItem> result, FileListCallback callback) {
        if (result != null && result.size() > 0) {
            if (callback != null) {
                callback.onSuccess(CloudFileMapper.fromWps(result));
            }
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * The throwable is not inspected: every error routed here collapses into the no-argument
     * onFailure.
     */
    private void notifyDropboxFailure(Throwable throwable, FileListCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Emits the entries of one Dropbox folder listing. An exception thrown by listFolder reaches
     * the subscriber's error handler.
     */
    public class DropboxListSource implements ObservableOnSubscribe<List<Metadata>> {
        private DbxClientV2 client;
        private String path;

        public DropboxListSource(DbxClientV2 dbxClient, String dropboxPath) {
            client = dbxClient;
            path = dropboxPath;
        }

        @Override
        public void subscribe(ObservableEmitter<List<Metadata>> emitter) throws Exception {
            // This is a blocking call; it runs on the io thread chosen by subscribeOn.
            ListFolderResult listFolderResult = client.files().listFolder(path);
            emitter.onNext(listFolderResult.getEntries());
        }
    }

    /**
     * Loads either the list of groups, when groupId is -1, or a folder inside a group. It uses the
     * same threading and disposal scheme as loadDropboxFolder.
     */
    public void loadGroupFiles(String folderName, long parentId, long groupId, final FileListCallback callback) {
        Observable<List<CloudFileItem>> observable = Observable.create(new CloudGroupSource(groupId, parentId, folderName));
        Disposable subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(fileItems -> onGroupFilesLoaded(callback, fileItems), throwable -> onGroupFilesError(callback, throwable));
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    /**
     * Personal Microsoft accounts get each child's thumbnails expanded as well. Any other account
     * type gets the children and only the item's own thumbnails.
     */
    private String buildOneDriveExpand(IOneDriveClient client) {
        String expand;
        switch (client.getAuthenticator().getAccountInfo().getAccountType()) {
            case MicrosoftAccount:
                expand = "children(expand=thumbnails),thumbnails";
                break;
            default:
                expand = "children,thumbnails";
        }
        return expand;
    }

    /**
     * Fetches one OneDrive item with its children and passes the mapped item to the callback. With
     * a null client nothing is requested and the callback is never called.
     */
    public void listOneDriveItems(IOneDriveClient oneDriveClient, String parentId, final FileListCallback callback) {
        if (oneDriveClient != null) {
            oneDriveClient.getDrive().getItems(parentId).buildRequest()
                    .expand(buildOneDriveExpand(oneDriveClient))
                    .get(new ErrorDialogCallback<Item>(ContextHolder.getContext()) {
                        @Override
                        public void success(Item item) {
                            if (callback != null) {
                                callback.onSuccess(CloudFileMapper.fromOneDrive(item));
                            }
                        }

                        @Override
                        public void failure(ClientException ex) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
        }
    }

    private void onGroupFilesLoaded(FileListCallback callback, List<CloudFileItem> result) {
        handleGroupFiles(result, callback);
    }

    private void onGroupFilesError(FileListCallback callback, Throwable error) {
        notifyDropboxFailure(error, callback);
    }

    /**
     * Keeps Drive files whose MIME type is exactly application/pdf and whose name contains the
     * lowercase text pdf. For example, a.pdf of that type passes, while A.PDF does not.
     */
    private void handleDrivePdfs(FileListCallback callback, FileList fileList) {
        List<File> files = fileList.getFiles();
        List<File> filteredFiles = new ArrayList<>(files.size());

        for (File file : files) {
            String mimeType = file.getMimeType();
            String name = file.getName();
            if (TextUtils.equals("application/pdf", mimeType) && name.contains("pdf")) {
                filteredFiles.add(file);
            }
        }

        // Folders first
        Collections.sort(filteredFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                int folder1 = f1.getMimeType().contains("folder") ? 1 : 0;
                int folder2 = f2.getMimeType().contains("folder") ? 1 : 0;
                return folder2 - folder1;
            }
        });

        if (callback != null) {
            List<CloudFile> result = CloudFileMapper.fromGoogleDrive(filteredFiles);
            callback.onSuccess(result);
        }
    }

    private static void notifyDriveFailure(FileListCallback callback, Exception e) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Lists every Drive file on GoogleDriveHelper's executor. The listeners are registered without
     * an executor, so the Tasks API runs them on the main thread.
     */
    public void listDriveFiles(Drive drive, FileListCallback callback) {
        GoogleDriveHelper.listFilesAsync(drive)
                .addOnSuccessListener(fileList -> handleDrivePdfs(callback, fileList))
                .addOnFailureListener(e -> notifyDriveFailure(callback, e));
    }

    /**
     * Works like handleDrivePdfs but keeps folders too. An entry passes if its MIME type equals
     * application/pdf or contains folder, and its name is not checked.
     */
    private void handleDriveFilesAndFolders(FileListCallback callback, FileList fileList) {
        List<File> files = fileList.getFiles();
        List<File> filteredFiles = new ArrayList<>(files.size());

        for (File file : files) {
            String mimeType = file.getMimeType();
            boolean isPdf = TextUtils.equals("application/pdf", mimeType);
            if (isPdf || mimeType.contains("folder")) {
                filteredFiles.add(file);
            }
        }

        // Folders first
        Collections.sort(filteredFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Returns -1 when only f1 is a folder and 1 when only f2 is, so folders come
                // before PDFs in the returned list.
                int folder1 = f1.getMimeType().contains("folder") ? 1 : 0;
                int folder2 = f2.getMimeType().contains("folder") ? 1 : 0;
                return folder2 - folder1;
            }
        });

        if (callback != null) {
            List<CloudFile> result = CloudFileMapper.fromGoogleDrive(filteredFiles);
            callback.onSuccess(result);
        }
    }

    private static void notifyDriveListFailure(FileListCallback callback, Exception e) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Lists the direct children of folderId, then filters and sorts them in
     * handleDriveFilesAndFolders.
     */
    public void listDriveFolder(Drive drive, String folderId, FileListCallback callback) {
        GoogleDriveHelper.listFolderAsync(drive, folderId)
                .addOnSuccessListener(fileList -> handleDriveFilesAndFolders(callback, fileList))
                .addOnFailureListener(e -> notifyDriveListFailure(callback, e));
    }

    /**
     * Runs the rename request on the calling thread and does nothing when silent sign-in fails.
     * The outcome is not reported back, since GoogleDriveHelper logs failures and returns null.
     */
    public void renameDriveFile(String fileId, String newName) {
        if (app.cloud3.GoogleDriveHelper.getInstance().trySilentSignIn()) {
            Drive drive = app.cloud3.GoogleDriveHelper.getInstance().getDrive();
            GoogleDriveHelper.renameFile(drive, fileId, newName);
        }
    }

    /**
     * Blocks on the calling thread. Returns whether the file was deleted: false when signed out
     * or when the delete fails.
     */
    public boolean deleteDriveFile(String fileId) {
        if (app.cloud3.GoogleDriveHelper.getInstance().trySilentSignIn()) {
            Drive drive = app.cloud3.GoogleDriveHelper.getInstance().getDrive();
            return GoogleDriveHelper.deleteFile(drive, fileId);
        }
        return false;
    }

    /**
     * Uploads a local PDF over an existing Drive file.
     */
    public void updateDrivePdf(String fileId, String path) {
        updateDriveFile(fileId, "application/pdf", path);
    }

    /**
     * Runs synchronously like renameDriveFile. GoogleDriveHelper sends no content when the local
     * file has zero length.
     */
    public void updateDriveFile(String fileId, String mimeType, String path) {
        if (app.cloud3.GoogleDriveHelper.getInstance().trySilentSignIn()) {
            Drive drive = app.cloud3.GoogleDriveHelper.getInstance().getDrive();
            GoogleDriveHelper.updateFile(drive, fileId, mimeType, path);
        }
    }

    /**
     * On success the caller's parentId and dbPath are passed back unchanged, and on failure the
     * ClientException message is passed on. With a null client nothing happens.
     */
    public void deleteOneDriveItem(IOneDriveClient client, String fileId, final String parentId, final String dbPath, final DeleteCallback callback) {
        if (client != null) {
            client.getDrive().getItems(fileId).buildRequest()
                    .delete(new ErrorDialogCallback<Void>(ContextHolder.getContext()) {
                        @Override
                        public void success(final Void result) {
                            if (callback != null) {
                                callback.onSuccess(parentId, dbPath);
                            }
                        }

                        @Override
                        public void failure(final ClientException ex) {
                            if (callback != null) {
                                callback.onFailure(ex.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Disposes every pending Dropbox and group load so their callbacks are no longer invoked, then
     * clears the field. Calling it twice, or before any load, does nothing.
     */
    public void disposeSubscriptions() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }
}
