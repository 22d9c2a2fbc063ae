/*
 * Collects string parameters into one Bundle under fixed snake_case keys and passes them, along
 * with the event name, to app.analytics.Analytics when sent.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Analytics;

/**
 * Builds one reader event; each setter stores a parameter (nulls are skipped) and send tracks the
 * event under its name.
 */
public class PdfEventBuilder {
    /**
     * Shared by every setter; setting the same key twice overwrites the earlier value.
     */
    private final Bundle params = new Bundle();
    /**
     * Stays null until eventName is called, and send tracks nothing in that case.
     */
    private String eventName;

    public static PdfEventBuilder newBuilder() {
        return new PdfEventBuilder();
    }

    /**
     * Every parameter setter goes through this method; returning this lets calls chain, for
     * example newBuilder().eventName(name).page("3").send().
     */
    private PdfEventBuilder put(String key, String value) {
        if (value != null) {
            params.putString(key, value);
        }
        return this;
    }

    public PdfEventBuilder eventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public PdfEventBuilder action(String action) {
        return put("action", action);
    }

    public PdfEventBuilder fileMd5(String fileMd5) {
        return put("file_md5", fileMd5);
    }

    public PdfEventBuilder source(String source) {
        return put("source", source);
    }

    public PdfEventBuilder sourceDetail(String sourceDetail) {
        return put("source_detail", sourceDetail);
    }

    public PdfEventBuilder fileSize(String fileSize) {
        return put("file_size", fileSize);
    }

    public PdfEventBuilder fileType(String fileType) {
        return put("file_type", fileType);
    }

    /**
     * Counts and sizes are taken as strings, for example pageCount(String.valueOf(12)).
     */
    public PdfEventBuilder pageCount(String pageCount) {
        return put("page_count", pageCount);
    }

    public PdfEventBuilder page(String page) {
        return put("page", page);
    }

    public PdfEventBuilder state(String state) {
        return put("state", state);
    }

    public PdfEventBuilder result(String result) {
        return put("result", result);
    }

    public PdfEventBuilder readMode(String readMode) {
        return put("read_mode", readMode);
    }

    public PdfEventBuilder specialType(String specialType) {
        return put("special_type", specialType);
    }

    /**
     * The same Bundle is passed on every call, so sending twice tracks the accumulated parameters
     * twice.
     */
    public void send() {
        if (eventName != null) {
            Analytics.trackEvent(eventName, params);
        }
    }
}
