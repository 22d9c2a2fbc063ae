/*
 * Fetches the current Dropbox account on a background thread and reports the outcome on the main
 * thread. doInBackground calls the client and, on a DbxException, stores the error in mError and
 * returns null. onPostExecute then calls either onError or onSuccess on the callback.
 */
package dropbox;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

public class FetchAccountTask extends AsyncTask<Void, Void, FullAccount> {

    private final DbxClientV2 client;
    private final AccountCallback callback;
    /**
     * Written on the worker thread and read in onPostExecute. AsyncTask orders these two steps.
     */
    private Exception mError;

    public FetchAccountTask(DbxClientV2 client, AccountCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return client.users().getCurrentAccount();
        } catch (DbxException e) {
            // Only DbxException is caught here. Other exceptions escape the task and never reach
            // the callback.
            this.mError = e;
        }
        return null;
    }

    /**
     * @param fullAccount the result object from {@link #doInBackground(Void...)}.
     */
    @Override
    protected void onPostExecute(FullAccount fullAccount) {
        super.onPostExecute(fullAccount);
        // The error is checked first, so onSuccess is never called with the null result of a
        // failed fetch.
        if (mError != null) {
            callback.onError(mError);
        } else {
            callback.onSuccess(fullAccount);
        }
    }

    public interface AccountCallback {
        void onSuccess(FullAccount fullAccount);

        void onError(Exception e);
    }
}
