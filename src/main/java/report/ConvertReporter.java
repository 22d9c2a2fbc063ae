/*
 * Sends one analytics event per conversion stage. A caller makes one ReportSession per conversion
 * and calls start(stage) before a stage and success or fail after it. The time between the two
 * goes into the report as its duration. File id, job id and result code can be set at any point,
 * and each later report reads their current values.
 */
package report;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import app.analytics.Analytics;
import app.convert2.ConvertParams;

/** Reports each stage of a server conversion: how it ended and how long it took. */
public final class ConvertReporter {

    /**
     * Every stage goes out under this one event name; the stage itself travels in the bundle.
     */
    private static final String EVENT = "convert_stage";

    private ConvertReporter() {
    }

    /** The stages of one conversion; the ids and code set last go with every report after. */
    public static final class ReportSession {

        private final ConvertParams params;
        /**
         * Start times keyed by stage name; a stage reported without an earlier start goes out
         * without a duration.
         */
        private final Map<String, Long> startTimes = new HashMap<>();
        private String fileId;
        private String jobId;
        private int resultCode;

        public ReportSession(ConvertParams params) {
            this.params = params;
        }

        public void start(String stage) {
            startTimes.put(stage, SystemClock.elapsedRealtime());
        }

        public void success(String stage) {
            report(stage, "success", null);
        }

        public void fail(String stage, String message) {
            report(stage, "fail", message);
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        private void report(String stage, String result, String message) {
            Bundle bundle = new Bundle();
            bundle.putString("stage", stage);
            bundle.putString("result", result);
            // Removing the entry times each start once: start at 1000 ms and success at 1450 ms
            // gives 450, and a second report for that stage has no duration.
            Long startTime = startTimes.remove(stage);
            if (startTime != null) {
                bundle.putLong("duration", SystemClock.elapsedRealtime() - startTime);
            }
            // The method is added only when the params and their converter item both exist.
            if (params != null && params.getConverterItem() != null) {
                bundle.putString("method", params.getConverterItem().getMethod());
            }
            bundle.putString("file_id", fileId);
            bundle.putString("job_id", jobId);
            // Sent in every report, and 0 until setResultCode is called.
            bundle.putInt("code", resultCode);
            if (message != null) {
                bundle.putString("message", message);
            }
            Analytics.trackEvent(EVENT, bundle);
        }
    }
}
