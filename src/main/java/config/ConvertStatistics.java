package config;

import android.os.Bundle;
import android.os.SystemClock;

import app.analytics.Analytics;

/**
 * Statistics of one conversion request: which file and account it is for, the stage it has
 * reached and how long that stage took when it failed.
 */
public final class ConvertStatistics {

    private ConvertStatistics() {
    }

    public static final class Stat {
        private String method;
        private String fileMd5;
        private String account;
        private long fileSize = -1;
        private String stage;
        private long stageStart = SystemClock.elapsedRealtime();

        public Stat setMethod(String method) {
            this.method = method;
            return this;
        }

        public Stat setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Stat setAccount(String account) {
            this.account = account;
            return this;
        }

        public Stat setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public String getStage() {
            return stage;
        }

        /** Starts a stage; the time a failure reports is counted from here. */
        public Stat begin(String stage) {
            this.stage = stage;
            this.stageStart = SystemClock.elapsedRealtime();
            return this;
        }

        /** Reports that the conversion stopped in the given stage, and why. */
        public void fail(String stage, String reason) {
            this.stage = stage;
            Bundle bundle = new Bundle();
            bundle.putString("action", "fail");
            bundle.putString("stage", stage);
            bundle.putString("reason", reason);
            bundle.putString("method", method);
            bundle.putString("file_md5", fileMd5);
            bundle.putString("account", account);
            if (fileSize >= 0) {
                bundle.putString("size", String.valueOf(fileSize));
            }
            bundle.putString("duration", String.valueOf(SystemClock.elapsedRealtime() - stageStart));
            Analytics.trackEvent("convert_statistics", bundle);
        }
    }
}
