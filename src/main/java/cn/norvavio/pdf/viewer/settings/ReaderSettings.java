/*
 * One process-wide instance holds the settings. Each setter compares the new value with the stored
 * one and, only when it differs, runs every registered observer on the calling thread before it
 * returns. The OrientationConfig is handled apart from this: attach replaces it with one freshly
 * read from preferences, and getOrientationConfig creates one lazily when none exists yet.
 */
package cn.norvavio.pdf.viewer.settings;

import android.app.Activity;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationConfig;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Display settings of the open reader: full screen, tool bar, view mode, lock and orientation.
 * Observers run after each change that alters a value.
 */
public final class ReaderSettings {
    private static ReaderSettings instance;

    /**
     * Iteration walks a snapshot, so an observer may add or remove observers while it runs.
     * addIfAbsent keeps each observer in the list only once.
     */
    private final CopyOnWriteArrayList<Runnable> observers = new CopyOnWriteArrayList<>();
    private OrientationConfig orientationConfig;
    private boolean fullScreen;
    private boolean toolBarHidden;
    private boolean locked;
    private int viewMode;

    private ReaderSettings() {
    }

    public static synchronized ReaderSettings getInstance() {
        if (instance == null) {
            instance = new ReaderSettings();
        }
        return instance;
    }

    /** Reloads the stored orientation for the reader that is starting. */
    public synchronized void attach(Activity reader) {
        this.orientationConfig = new OrientationConfig();
    }

    public synchronized OrientationConfig getOrientationConfig() {
        if (orientationConfig == null) {
            orientationConfig = new OrientationConfig();
        }
        return orientationConfig;
    }

    public void addObserver(Runnable observer) {
        observers.addIfAbsent(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Setting the current value again does not notify, so observers see only real changes.
     */
    public void setFullScreen(boolean fullScreen) {
        if (this.fullScreen != fullScreen) {
            this.fullScreen = fullScreen;
            notifyObservers();
        }
    }

    /**
     * The field stores the hidden state, so its default of false means the toolbar is shown.
     */
    public boolean isShowToolBar() {
        return !toolBarHidden;
    }

    public void setToolBarHidden(boolean hidden) {
        if (this.toolBarHidden != hidden) {
            this.toolBarHidden = hidden;
            notifyObservers();
        }
    }

    public void setLocked(boolean locked) {
        if (this.locked != locked) {
            this.locked = locked;
            notifyObservers();
        }
    }

    public void setViewMode(int viewMode) {
        if (this.viewMode != viewMode) {
            this.viewMode = viewMode;
            notifyObservers();
        }
    }

    private void notifyObservers() {
        for (Runnable observer : observers) {
            observer.run();
        }
    }
}
