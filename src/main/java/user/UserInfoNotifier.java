/*
 * Sends user profile changes to registered observers through one lazily created instance, using
 * the observer list and registration from Android's Observable.
 */
package user;

import android.database.Observable;

public class UserInfoNotifier extends Observable<UserInfoNotifier.UserInfoObserver> {

    private static UserInfoNotifier instance;

    public static UserInfoNotifier getInstance() {
        if (instance == null) {
            instance = new UserInfoNotifier();
        }
        return instance;
    }

    public void notifyUserInfoChanged(UserInfo userInfo) {
        // Walks from last to first, so an observer that unregisters itself during its callback
        // does not shift entries still waiting for the call.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onUserInfoChanged(userInfo);
        }
    }

    /**
     * Unlike the base method, an observer that was never registered is ignored instead of raising
     * an error; a null observer still throws.
     */
    @Override
    public void unregisterObserver(UserInfoObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (mObservers) {
            int index = mObservers.indexOf(observer);
            if (index == -1) {
                return;
            }
            mObservers.remove(index);
        }
    }

    public interface UserInfoObserver {
        void onUserInfoChanged(UserInfo userInfo);
    }

}
