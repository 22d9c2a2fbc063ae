/*
 * Runs PageTask objects in order on a background thread and reports on the main thread whether
 * every one succeeded.
 */
package pdf.cloud.files;

import android.os.AsyncTask;

import watermark.PageTask;

/**
 * 在后台依次执行任务，任一任务失败即停止，结果通过 ResultCallback 回调
 */
public class BatchTaskRunner extends AsyncTask<PageTask, Void, Boolean> {
    private ResultCallback callback;

    @Override
    protected Boolean doInBackground(PageTask... tasks) {
        boolean success;
        for (PageTask task : tasks) {
            // The first false skips the remaining tasks; an empty task array yields true.
            success = task.execute();
            if (!success) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The callback must be set before the task finishes, or this throws.
        if (success) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }


    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }
}
