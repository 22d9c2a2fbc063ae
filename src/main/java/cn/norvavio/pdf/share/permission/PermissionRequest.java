/*
 * Holds one permission request, made once through Builder.build. The constructor copies the
 * builder's permission list into an array, takes the next code from a counter shared across the
 * process, and resolves both button labels to the platform OK string. The Context is therefore
 * needed only at build time.
 */
package cn.norvavio.pdf.share.permission;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The permissions to ask for together with the texts of the rationale and of the settings prompt.
 * Each request gets its own request code.
 */
public final class PermissionRequest {
    /**
     * Codes start at 0x100 (256) and rise by one with each build. The increment is atomic, so
     * builds on different threads get distinct codes. The counter starts again from 256 whenever
     * the process restarts.
     */
    private static final AtomicInteger NEXT_CODE = new AtomicInteger(0x100);

    private final String[] permissions;
    private final int requestCode;
    private final String title;
    private final String rationale;
    private final String settingsRationale;
    private final String positiveButtonText;
    private final String settingsButtonText;

    private PermissionRequest(Builder builder, Context context) {
        // The list is copied here, so later changes to the builder do not reach a request that has
        // already been built.
        permissions = builder.permissions.toArray(new String[0]);
        requestCode = NEXT_CODE.getAndIncrement();
        title = builder.title;
        rationale = builder.rationale;
        // An empty or null ask-again text falls back to the plain rationale. For example,
        // rationale "Need camera" with no ask-again text gives a settingsRationale of "Need
        // camera".
        settingsRationale = TextUtils.isEmpty(builder.rationaleAskAgain) ? builder.rationale : builder.rationaleAskAgain;
        // Both labels resolve to the same platform OK string, whatever the builder was given.
        positiveButtonText = context.getString(android.R.string.ok);
        settingsButtonText = context.getString(android.R.string.ok);
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getTitle() {
        return title;
    }

    public String getRationale() {
        return rationale;
    }

    public String getSettingsRationale() {
        return settingsRationale;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getSettingsButtonText() {
        return settingsButtonText;
    }

    public static class Builder {
        private final List<String> permissions = new ArrayList<>();
        private String title = "";
        private String rationale = "";
        private String rationaleAskAgain = "";

        /**
         * Replaces any earlier permissions, whereas addPermission appends. Duplicates are kept
         * exactly as given.
         */
        public Builder setPermissions(String... permissions) {
            this.permissions.clear();
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Builder addPermission(String permission) {
            permissions.add(permission);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /** Shown when the user has refused for good and only the settings screen can grant it. */
        public Builder setRationaleAskAgain(String rationale) {
            this.rationaleAskAgain = rationale;
            return this;
        }

        /**
         * Each call makes a new request with a fresh code, so building twice from one builder
         * gives two different codes.
         */
        public PermissionRequest build(Context context) {
            return new PermissionRequest(this, context);
        }
    }
}
