/*
 * Runs when a scheduled notification job comes due and decides whether to post it. It skips the
 * job when MemberUtils.isSupported() is true, or when a notification was already shown today, and
 * reports each skip. Otherwise it decodes the entry from its input data, passes it to
 * NotificationHelper.show and records the show time. Each return is success, so WorkManager does
 * not retry the job.
 */
package com.ixveno.pdf.editor.notify;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.comment.MemberUtils;

import app.analytics.Analytics;

import app.context.BuildConfig;

import model.NotifyParam;

import java.util.Date;

public class NotifyWork extends Worker {
    public NotifyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        NotifyLogger.log("workmanager notify us");
        if (MemberUtils.isSupported()) {
            NotifyLogger.log("user is member");
            reportTimingTouchFailure("user is already member");
            return ListenableWorker.Result.success();
        }

        if (isShownToday()) {
            reportTimingTouchFailure("today has show notify");
            return ListenableWorker.Result.success();
        }
        reportTimingTouchSuccess();
        String paramJson = getInputData().getString("key_notify_param");
        NotifyParam notifyParam = NotifyParam.fromJson(paramJson);
        NotificationHelper.show(notifyParam);
        // The time is recorded after show returns, even when show stopped early on a missing
        // feature or text, so that day still counts as shown.
        NotifyConfigs.recordShowTime();
        NotifyLogger.log("about to show notification");
        return ListenableWorker.Result.success();
    }

    private boolean isShownToday() {
        if (BuildConfig.DEBUG) {
            return false;
        }
        Date mLastShow = NotifyConfigs.getLastShowTime();
        if (mLastShow == null) {
            return false;
        }
        Date mCurrentDate = new Date();
        // Compares the local day, month and year of the two times, so a show at 23:00 blocks
        // nothing after midnight; debug builds never block.
        if (mCurrentDate.getDate() == mLastShow.getDate() &&
                mCurrentDate.getYear() == mLastShow.getYear() &&
                mCurrentDate.getMonth() == mLastShow.getMonth()) {
            return true;
        } else {
            return false;
        }
    }

    private void reportTimingTouchFailure(String error) {
        Bundle params = new Bundle();
        params.putString("state", "false");
        params.putString("action", "timing_touch");
        params.putString("error", error);
        Analytics.trackEvent("local_notify", params);
    }

    private void reportTimingTouchSuccess() {
        Bundle params = new Bundle();
        params.putString("state", "true");
        params.putString("action", "timing_touch");
        Analytics.trackEvent("local_notify", params);
    }
}
