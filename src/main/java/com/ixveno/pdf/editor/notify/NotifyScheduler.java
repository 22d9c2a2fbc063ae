/*
 * Turns the notification config into WorkManager jobs that later run NotifyWork. schedule waits 20
 * seconds, reads the config string and stops if scheduling already succeeded today. Otherwise a
 * background task parses the config and continues only when its version is higher than the stored
 * one. It then cancels all earlier notify_worker jobs and queues one one-time job for each
 * flattened entry, after computing that entry's delay. Only after the enqueue completes does it
 * store the version and today's date, and each outcome is reported as a local_notify event.
 */
package com.ixveno.pdf.editor.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.analytics.Analytics;

import app.attribution.AttributionManager;

import app.context.BuildConfig;
import app.context.ContextHolder;

import cloud.torranor.PelviBexManager;

import cn.norvavio.pdf.share.util.GsonUtils;

import model.NotifyConfig;
import model.NotifyParam;

import app.scan.core.ThreadHelper;

import app.log.WeightedStringPool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NotifyScheduler {
    private final WorkManager workManager;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static NotifyScheduler instance;
    /** The config used until the remote one gives another: one notification a day after install, of any feature. */
    private static final String DEFAULT_CONFIG = "{\"version\":1,\"groups\":[{\"days\":[1],\"hours\":\"\",\"functions\":\"\"}]}";
    private SharedPreferences prefs;

    private NotifyScheduler() {
        workManager = WorkManager.getInstance(ContextHolder.getContext());
    }

    private List<WorkRequest> buildWorkRequests(List<NotifyParam> params, String featureTag) {
        List<WorkRequest> requests = new ArrayList<>();
        // A null or empty input gives an empty list, which scheduleWork reports as a parameter
        // error.
        if (params == null || params.size() <= 0) {
            return requests;
        }
        for (NotifyParam param : params) {
            // A feature taken from attribution overrides every entry's functions, so all of these
            // notifications promote that one feature.
            if (featureTag != null) {
                param.setFunctions(featureTag);
            }
            if (TextUtils.isEmpty(param.getFunctions())) {
                param.setFunctions(FeatureTags.featureTagsJoined);
            }
            long delay = computeDelay(param);
            // A delay of -1 skips the entry; computeDelay returns it for a null entry.
            if (delay == -1) {
                continue;
            }
            OneTimeWorkRequest request =
                    new OneTimeWorkRequest.Builder(NotifyWork.class)
                            .setInitialDelay(delay, BuildConfig.DEBUG ? TimeUnit.MINUTES : TimeUnit.HOURS)
                            .setInputData(new Data.Builder().putString("key_notify_param", NotifyParam.toJson(param)).build())
                            .addTag("notify_worker")
                            .build();
            requests.add(request);
        }
        return requests;
    }

    /**
     * The release delay is in hours: the hours left until midnight, plus 24 for each day past the
     * second, plus the hour picked from the entry's hours. For example, day 3 with picked hour 9
     * at 20:00 gives 4 + 24 + 9 = 37, so it fires at 09:00 two days later; day 1 and day 2 both
     * give 4 + 9 = 13, which is 09:00 tomorrow. Debug builds return the day number itself, which
     * is then read as minutes.
     */
    private long computeDelay(NotifyParam param) {
        if (param == null) {
            return -1;
        }
        if (BuildConfig.DEBUG) {
            return param.getDay();
        }
        long dayHours = param.getDay() <= 2 ? 0 : (param.getDay() - 2) * 24L;
        long hourOffset = parseHourOffset(param.getHours());
        long hoursToMidnight = hoursUntilNextDay(param.getDay());
        return hourOffset + hoursToMidnight + dayHours;
    }

    private void reportParameterError(String exception) {
        Bundle params = new Bundle();
        params.putString("state", "false");
        params.putString("action", "parameter");
        params.putString("error", exception);
        Analytics.trackEvent("local_notify", params);
    }

    private String currentFeature() {
        // An ad group id counts only when it equals one of the six feature tags. Anything else,
        // null included, leaves each entry's own functions in force.
        String gid = AttributionManager.INSTANCE.getAdGroupId();
        if (!FeatureTags.allFeatureTags.contains(gid)) {
            return null;
        }
        return gid;
    }

    private void reportTimingSetFailure() {
        Bundle params = new Bundle();
        params.putString("state", "false");
        params.putString("action", "timing_set");
        Analytics.trackEvent("local_notify", params);
    }

    private void reportTimingSetSuccess() {
        Bundle params = new Bundle();
        params.putString("state", "true");
        params.putString("action", "timing_set");
        Analytics.trackEvent("local_notify", params);
    }

    private long parseHourOffset(String hour) {
        if (TextUtils.isEmpty(hour)) {
            return 0;
        }
        // One choice is drawn from the hours string, and only the text before its first hyphen is
        // used, so a pick such as "9-11" yields hour 9; a start that cannot be parsed gives 0.
        String hour2 = WeightedStringPool.Companion.parse(hour).pickRandom();
        if (TextUtils.isEmpty(hour2)) {
            return 0;
        }
        String[] items = hour2.split("-");
        if (items == null || items.length < 1) {
            return 0;
        }
        return NotifyConfigs.parseLongSafe(items[0]);
    }

    private int hoursUntilNextDay(int day) {
        if (day <= 0) {
            return 0;
        }
        // HOUR_OF_DAY runs from 0 to 23, so the result is between 1 and 24; at 00:30, for example,
        // it is 24.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int hours = 24 - now;
        return Math.abs(hours);
    }

    public static synchronized NotifyScheduler getInstance() {
        if (instance == null) {
            instance = new NotifyScheduler();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = ContextHolder.getApplication().getSharedPreferences("_notify_record", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static final String _DAY_FIELD = "_day";

    /**
     * This is true only when a successful schedule has already stored today's date, which makes
     * schedule stop before it reads the config version.
     */
    private boolean isScheduledToday() {
        String day = getPrefs().getString(_DAY_FIELD, null);
        if (TextUtils.isEmpty(day)) {
            return false;
        }
        String today = dayFormat.format(new Date());
        return day.equalsIgnoreCase(today);
    }

    private boolean isNewerVersion(long version) {
        return version > NotifyConfigs.getStoredVersion();
    }

    private void markScheduledToday() {
        String today = dayFormat.format(new Date());
        getPrefs().edit().putString(_DAY_FIELD, today).apply();
    }

    public void schedule() {
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotifyLogger.log("start schedule");
                String featureTag = currentFeature();
                // The value is read under notify_local_config, with DEFAULT_CONFIG as the default.
                // That config's version 1 is higher than the 0 read before any version is saved,
                // so a first run schedules it.
                String parameter = PelviBexManager.getInstance().getValue("notify_local_config", DEFAULT_CONFIG);
                if (TextUtils.isEmpty(parameter)) {
                    NotifyLogger.log("parameter is empty");
                    reportParameterError("parameter is empty");
                    return;
                }
                if (isScheduledToday()) {
                    NotifyLogger.log("The same day");
                    reportParameterError("The same day");
                    return;
                }

                // Parsing, cancelling and enqueuing are handed to ThreadHelper.execute, because
                // the enqueue below blocks until WorkManager reports its result.
                ThreadHelper.execute(() -> scheduleWork(parameter, featureTag));
            }

            private void scheduleWork(String promp, String featureTag) {
                try {
                    NotifyConfig config = GsonUtils.fromJson(promp, NotifyConfig.class);
                    // A config whose version is not higher than the stored one is dropped without
                    // a report, and today stays unmarked, so the check repeats on the next call.
                    if (!isNewerVersion(config.getVersion())) {
                        return;
                    }
                    // Old jobs are cancelled before new ones are built, so jobs from an earlier
                    // config never fire alongside the new set.
                    workManager.cancelAllWorkByTag("notify_worker");
                    List<NotifyParam> params = NotifyConfigs.flattenConfigs(config);
                    List<WorkRequest> requests = buildWorkRequests(params, featureTag);
                    if (requests == null || requests.size() <= 0) {
                        reportParameterError("parameter is error");
                        return;
                    }
                    workManager.enqueue(requests)
                            .getResult().get();

                    // The version and the day are saved only after the enqueue result returns. A
                    // failure anywhere above goes to the catch without saving them, so the next
                    // call tries again.
                    NotifyConfigs.saveVersion(config.getVersion());
                    reportTimingSetSuccess();
                    markScheduledToday();
                    NotifyLogger.log("schedule work success");
                } catch (Throwable exception) {
                    reportTimingSetFailure();
                }
            }
        }, 20000L);
    }
}
