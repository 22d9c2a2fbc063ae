/*
 * Runs the file scan on a background thread through one shared engine and answers category path
 * queries from it. startScan chooses a full rebuild or an incremental refresh on the caller's
 * thread, then a new thread runs that pass, publishes the cache and clears the scanning flag.
 */
package cn.norvavio.pdf.document.common.db.engine;

import app.log.Logger;

import java.util.HashSet;

public class FileScanManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FileScanManager instance;
    private FileScanEngine engine = new FileScanEngine();
    private Thread scanThread;
    /**
     * Set in startScan and cleared at the end of runScan on the worker thread; volatile so
     * isScanning sees the change.
     */
    private volatile boolean scanning = false;
    private boolean loaded = false;
    private boolean needReload;

    private FileScanManager() {

    }

    public static FileScanManager getInstance() {
        if (instance == null) {
            synchronized (FileScanManager.class) {
                if (instance == null) {
                    instance = new FileScanManager();
                }
            }
        }
        return instance;
    }

    private void runScan() {
        if (engine != null) {
            if (needReload) {
                engine.scanAll();
            } else {
                engine.refreshCache();
            }
            // Persisted after either pass so the next start can restore from it or compare against
            // it.
            engine.publishCache();
        }
        scanning = false;
    }

    public HashSet<String> getPathsByTypes(int[] types) {
        return engine != null ? engine.getPathsByTypes(types) : null;
    }

    public HashSet<String> getPathsByType(int type) {
        return engine != null ? engine.getPathsByType(type) : null;
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    /**
     * 启动扫描的引擎，如果当前正在扫描，则什么都不做
     * Synchronized: lists load on worker threads, and two callers must not both pass the check and
     * run two scans over one cache.
     */
    public synchronized void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        needReload = engine.checkNeedReload();
        Logger.log("DataCenterLoader", "[Browser] FileScanEngine mIsNeedReload: " + needReload);
        scanThread = new Thread(this::runScan);
        scanThread.start();
    }
}
