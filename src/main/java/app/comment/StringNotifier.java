/*
 * Sends a string to registered listeners, using the platform Observable list. notifyObservers
 * copies the list under its lock and calls the listeners outside it. A listener can therefore
 * register or unregister during a callback without changing the current round.
 */
package app.comment;

import android.database.Observable;

import app.log.Logger;

public class StringNotifier extends Observable<StringNotifier.Listener> {
    private static final String TAG = "d";

    public void notifyObservers(String data) {
        Listener[] listeners;
        synchronized(mObservers) {
            listeners = mObservers.toArray(new Listener[0]);
        }
        for (Listener l : listeners) {
            l.onStringChanged(data);
        }
    }

    public interface Listener {
        void onStringChanged(String data);
    }

    /**
     * Removing an observer that is not registered logs and returns instead of throwing; only a
     * null observer throws.
     */
    @Override
    public void unregisterObserver(Listener observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized(mObservers) {
            int index = mObservers.indexOf(observer);
            if (index == -1) {
                Logger.d(TAG, "Observer " + observer + " was not registered.");
                return;
            }
            mObservers.remove(index);
        }
    }
}
