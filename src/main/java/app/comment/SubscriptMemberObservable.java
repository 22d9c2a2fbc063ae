/*
 * Holds observers of an empty marker interface on the platform Observable. Unregistering an
 * unknown observer logs and returns instead of throwing.
 */
package app.comment;

import android.database.Observable;

import log.Logger;

public class SubscriptMemberObservable extends Observable<SubscriptMemberObservable.SubscriptObserver> {

    public interface SubscriptObserver {

    }

    /**
     * A null observer still throws. An unregistered one is only logged, so unregistering twice is
     * harmless.
     */
    @Override
    public void unregisterObserver(SubscriptObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (mObservers) {
            int index = mObservers.indexOf(observer);
            if (index == -1) {
                Logger.error(SubscriptMemberObservable.class.getSimpleName(), "Observer " + observer + " was not registered.");
                return;
            }
            mObservers.remove(index);
        }
    }
}
