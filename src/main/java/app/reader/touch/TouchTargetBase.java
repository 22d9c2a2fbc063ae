/*
 * Implements the listener and activation parts of TouchTarget for subclasses. It keeps two kinds
 * of listener: a list that notifyListeners informs on every call, and a single bound listener that
 * is dropped once it has been told of an activation. Subclasses record which id is active with
 * setActive and check it with isActiveId. dispose clears both kinds of listener and resets to id
 * 0, inactive. After that, addListener and removeListener do nothing because the list is null.
 */
package app.reader.touch;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.pdf.params.BaseParams;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TouchTargetBase implements TouchTarget {
    private StateListener listener;
    private int activeId = 0;
    private ArrayList<StateListener> listeners = new ArrayList<>();
    private boolean active = false;

    @Override // app.reader.touch.TouchTarget
    public void bindListener(BaseParams baseParams, StateListener stateListener) {
        this.listener = stateListener;
    }

    /**
     * Calls every registered listener in insertion order; does nothing when the list is empty or
     * has been disposed.
     */
    protected void notifyListeners(int id, boolean activated) {
        ArrayList<StateListener> arrayList = this.listeners;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<StateListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                StateListener next = iterator.next();
                if (!activated) {
                    next.onDeactivated(id);
                } else {
                    next.onActivated(id);
                }
            }
        }
    }

    // The bound listener is released once it has been told of activation
    protected void notifySingleListener(int id, boolean activated) {
        StateListener stateListener = this.listener;
        if (stateListener == null) {
            return;
        }
        if (!activated) {
            stateListener.onDeactivated(id);
            return;
        }
        stateListener.onActivated(id);
        this.listener = null;
    }

    @Override // app.lifecycle.Disposable
    public void dispose() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
        this.listeners = null;
        this.listener = null;
        setActive(0, false);
    }

    @Override // app.reader.touch.TouchTarget
    public PDFPage.HitResult hitTestPage(float x, float y) {
        return null;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * True only when active and the id matches, so an inactive target matches no id, not even the
     * one stored.
     */
    protected boolean isActiveId(int id) {
        if (!this.active || id != this.activeId) {
            return false;
        }
        return true;
    }

    protected void setActive(int id, boolean active) {
        this.activeId = id;
        this.active = active;
    }

    @Override // app.reader.touch.TouchTarget
    public void addListener(StateListener stateListener) {
        // Duplicates are skipped by an equals-based contains check, so each listener is called
        // once per notification however often it is added.
        if (this.listeners != null && !this.listeners.contains(stateListener)) {
            this.listeners.add(stateListener);
        }
    }

    @Override // app.reader.touch.TouchTarget
    public void removeListener(StateListener stateListener) {
        if (this.listeners != null && this.listeners.contains(stateListener)) {
            this.listeners.remove(stateListener);
        }
    }
}
