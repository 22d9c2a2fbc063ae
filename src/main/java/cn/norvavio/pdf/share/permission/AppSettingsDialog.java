/*
 * Shows an alert whose title, message and positive-button text come from a Builder. The positive
 * button opens the system details page for this package, and the result comes back to the
 * activity's onActivityResult under REQUEST_CODE. The cancel button only closes the dialog.
 */
package cn.norvavio.pdf.share.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Explains that a refused permission can now only be granted in the system settings, and opens the
 * app's settings page for a result with request code 16061.
 */
public final class AppSettingsDialog {
    /**
     * Callers check for this code in onActivityResult to know the user is returning from settings.
     * The permission state has to be checked again there, because this dialog learns nothing of
     * what was changed.
     */
    public static final int REQUEST_CODE = 16061;

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Activity activity = builder.activity;
        // Because the dialog is not cancelable, back and outside taps do nothing, so only the two
        // buttons close it.
        new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setCancelable(false)
                .setPositiveButton(builder.positiveButton, (dialog, which) -> {
                    // The package URI built from this app's own package name points the settings
                    // screen at this app's entry.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, REQUEST_CODE);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String rationale;
        private String positiveButton;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
