/*
 * Keeps the font list for the signed-in account, or a shared key when signed out, loads it from a
 * saved file or the server, and reports it to listeners on the main thread. The class is itself
 * the JSON callback for the server request: onBefore marks a request in flight so
 * requestFromServer won't start another, and the response handlers clear that mark. A successful
 * response is merged into the cached list, keeping the order of fonts already known, and checked
 * against files on disk. When an account is signed in, it also gets purchase state from one
 * request per package before listeners are told. A listener that unregisters with a non-empty list
 * has that list saved back to disk.
 */
package font.manager;

import android.text.TextUtils;

import app.bridge.DefaultServiceLocator;
import app.comment.MemberUtils;
import app.log.Logger;
import executor.TaskExecutor;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontFileResponse;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import net.melsatia.JsonCallback;
import okhttp3.Call;
import okhttp3.Request;
import pdf.font.FontDownloadHelper;
import pdf.font.FontInstallTask;
import storage3.OfficePathManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FontListManager extends JsonCallback<FontFileResponse> {

    private final static FontListManager INSTANCE = new FontListManager();
    private List<FontListListener> listeners;
    private final FontDownloadHelper loader;
    /**
     * Lists keyed by user key; the access-order flag makes each get move that key to the end of
     * iteration order.
     */
    private final LinkedHashMap<String, List<FontFile>> cache;
    /**
     * Number of package purchase requests still outstanding in refreshPayStates.
     */
    private AtomicInteger pendingCount;
    /**
     * True from onBefore until any of the response callbacks runs; guards against overlapping
     * server requests.
     */
    private boolean loading;

    private FontListManager() {
        super(new DefaultServiceLocator());
        this.cache = new LinkedHashMap<>(1, 0.75f, true);
        this.loader = new FontDownloadHelper();
        this.listeners = new ArrayList<>();
        pendingCount = new AtomicInteger();
    }

    /**
     * Puts known fonts first in their cached order, then fonts new to the server list, and drops
     * fonts the server no longer sends. Example: new [A,B,C,D], old [C,A,E]; old becomes [E],
     * existing becomes [C,A], new shrinks to [B,D], and the result is [C,A,B,D]. The front entries
     * are the cached instances, not the server's copies, so their in-memory state carries over.
     * Both lists change in place, matched by equals.
     */
    private synchronized void mergeOrder(List<FontFile> newList, List<FontFile> oldList) {
        if (!oldList.isEmpty()) {
            List<FontFile> existing = new ArrayList<>(oldList);
            oldList.removeAll(newList);
            existing.removeAll(oldList);
            newList.removeAll(existing);
            newList.addAll(0, existing);
        }
    }

    /**
     * Writes the list through a FontInstallTask named after the user key in the font directory,
     * run by TaskExecutor at the highest priority; reloadFromDisk builds the same name to read it
     * back.
     */
    private synchronized void saveList(ArrayList<FontFile> list) {
        FontInstallTask task = new FontInstallTask.Builder()
                .setDir(OfficePathManager.getInstance().getConfig().getFontDir())
                .setName(getUserKey())
                .setPriority(Integer.MAX_VALUE)
                .build();
        task.setFonts(list);
        TaskExecutor.execute(task);
    }

    private List<FontFile> getOrCreateList(String userKey) {
        if (cache.get(userKey) != null) {
            return cache.get(userKey);
        } else {
            // CopyOnWriteArrayList, so code iterating a list already handed to listeners works on
            // a snapshot while the list is cleared and refilled.
            List<FontFile> list = new CopyOnWriteArrayList<>();
            cache.put(userKey, list);
            return list;
        }
    }

    public static FontListManager getInstance() {
        return INSTANCE;
    }

    /**
     * false serves the cached list, falling back to disk and then the server; true goes straight
     * to the server.
     */
    public void refresh(boolean fromServer) {
        if (fromServer) {
            requestFromServer();
        } else {
            loadFonts();
        }
    }

    @Override
    public void onResponse(FontFileResponse response) {
        loading = false;

        // The cached list object is refilled in place, so lists already given to listeners see the
        // new content.
        List<FontFile> list = getOrCreateList(getUserKey());
        if (response.getCode() == 200 && response.getData() != null) {
            mergeOrder(response.getData(), list);

            // Updates each font's position against the file on disk and removes size-mismatched
            // files before the list is published.
            FontUtils.verifyFiles(response.getData());
            list.clear();
            list.addAll(response.getData());
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getAccountEmail())) {
                refreshPayStates(); // 完成后回调通知
            } else {
                notifyListeners();
            }
        } else {
            // A bad code or missing data leaves the cached list unchanged.
            notifyError("response code = " + response.getCode());
        }
    }

    @Override
    public void onFailure(Call call, int errorCode) {
        loading = false;
        Logger.log("FontListManager", "onError : " + errorCode);
        notifyError(String.valueOf(errorCode));
    }

    @Override
    public void onError(Call call, Exception exception) {
        loading = false;
        Logger.log("FontListManager", "onFailure : " + exception.getMessage());
        notifyError(exception.getMessage());
    }

    @Override
    public void onBefore(Request response) {
        loading = true;
    }

    public void addListener(FontListListener listener) {
        listeners.add(listener);
    }

    /**
     * Signed-out users share the key "-1" for both the cache and the saved file.
     */
    private String getUserKey() {
        String key = AppPreferences.getInstance().getAccountEmail();
        if (TextUtils.isEmpty(key)) {
            key = "-1";
        }
        return key;
    }

    /**
     * 从本地重新加载字体列表
     */
    private void reloadFromDisk() {
        String dir = OfficePathManager.getInstance().getConfig().getFontDir();
        String userKey = getUserKey();

        // The saved list replaces the cache, and listeners are told only when it has entries; the
        // server request always follows and reports again, or reports an error.
        List<FontFile> list = getOrCreateList(userKey);
        list.clear();
        list.addAll(new FontInstallTask.Builder()
                .setDir(dir)
                .setName(userKey)
                .setPriority(Integer.MAX_VALUE)
                .build()
                .getList()
        );

        if (!list.isEmpty()) {
            notifyListeners();
        }
        requestFromServer();
    }

    private void loadFonts() {
        String userKey = getUserKey();
        // A non-empty cached list is reported as it is, with no server request; only an empty or
        // absent one goes to disk and then to the server.
        List<FontFile> list = cache.get(userKey);
        if (list == null || list.isEmpty()) {
            reloadFromDisk();
        } else {
            notifyListeners();
        }
    }

    private void requestFromServer() {
        // Skipped while a request is in flight, since that response will notify listeners anyway.
        if (loading) {
            Logger.log("FontListManager", "Loading font list from server...");
            return;
        }
        // Passing this makes onBefore and the response methods of this class the handlers for the
        // request.
        loader.postStatistics(this);
    }

    private void notifyListeners() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The list is looked up when the runnable runs, not when it is posted, so it
                // reflects the user key and cache at that moment and is null if no list exists for
                // the key.
                List<FontFile> list = cache.get(getUserKey());
                for (FontListListener l : listeners) {
                    l.onLoaded(list);
                }
            }
        });
    }

    private void notifyError(final String error) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (FontListListener listener : listeners) {
                    listener.onError(error);
                }
            }
        });
    }

    public interface FontListListener {
        void onLoaded(List<FontFile> fontFiles);

        void onError(String error);
    }

    /**
     * A copy is saved, so later changes to the caller's list do not alter what is written.
     */
    public void unregister(FontListListener listener, List<FontFile> cacheList) {
        listeners.remove(listener);
        if (cacheList != null && !cacheList.isEmpty()) {
            saveList(new ArrayList<>(cacheList)); // 回存至本地
        }
    }

    /**
     * An empty cache returns null without reading the user key.
     */
    public FontFile findFont(String name) {
        if (cache.size() == 0) {
            return null;
        }
        // Searches only the current user's list.
        List<FontFile> list = cache.get(getUserKey());
        if (list == null) {
            return null;
        }
        for (FontFile fontFile : list) {
            if (fontFile.matchesName(name)) {
                return fontFile;
            }
        }
        return null;
    }

    public synchronized void refreshPayStates() {
        // Only paid fonts that have packages are grouped; a font in two packages sits in both
        // groups and receives both answers.
        Map<String, List<FontFile>> groups = FontUtils.groupByPackage(cache.get(getUserKey()));
        String userId = AppPreferences.getInstance().getAccountEmail();
        // One pending callback per package; listeners are notified only once every package has
        // answered, through onResult or onError.
        pendingCount.set(groups.size());
        if (groups.isEmpty()) {
            notifyListeners();
            return;
        }
        for (String packageId : groups.keySet()) {
            loader.downloadFont(userId, packageId, new MemberUtils.MemberPostListener() {
                @Override
                public void onResult(long timeMillis, boolean buy) {
                    List<FontFile> list = groups.get(packageId);
                    if (list == null) {
                        return;
                    }
                    for (FontFile fontFile : list) {
                        // Purchase is only ever set here, never cleared: a font already marked
                        // bought stays bought even if this package answers false.
                        if (!fontFile.isBuy()) {
                            fontFile.setBuy(buy);
                        }
                    }
                    // Example: with three packages the count starts at 3, and only the third
                    // answer, result or error, reaches 0 and notifies.
                    if (pendingCount.decrementAndGet() == 0) {
                        notifyListeners();
                    }
                }

                @Override
                public void onError(Call dCall, int errorCode) {
                    Logger.log("FontListManager", "load font pay state error : errorCode = " + errorCode + " packageId = " + packageId);
                    if (pendingCount.decrementAndGet() == 0) {
                        notifyListeners();
                    }
                }
            });
        }
    }
}
