/*
 * Sends two analytics events for the login flow. login_page carries six string fields;
 * login_status gets its bundle from a chained builder and is sent with send. The static helpers
 * build the status event with a given style or with normal, and setResult fills several fields at
 * once from a login result.
 */
package login.report;

import android.os.Bundle;

import app.analytics.Analytics;
import app.callback2.LoginResult;
import app.log.AppUtilsKt;

public class LoginReport {

    /**
     * Each argument becomes one bundle entry under a fixed key, and a null argument is stored as a
     * null entry rather than left out.
     */
    public static void logLoginPage(String item, String action, String refer, String showTimes, String style, String accountType) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putString("action", action);
        bundle.putString("refer", refer);
        bundle.putString("show_times", showTimes);
        bundle.putString("style", style);
        bundle.putString("account_type", accountType);
        Analytics.trackEvent("login_page", bundle);
    }

    public static void logLoginStatusNormal(String status, String responseCode, String accountType, String refer) {
        // Sets style to normal; realStyle and the fields from a result stay unset.
        logLoginStatus(status, responseCode, accountType, refer, "normal");
    }

    public static void logLoginStatus(String status, String responseCode, String accountType, String refer, String style) {
        new LoginStatusBuilder()
                .setStatus(status)
                .setResponseCode(responseCode)
                .setAccountType(accountType)
                .setRefer(refer)
                .setStyle(style)
                .send();
    }

    public static class LoginStatusBuilder {
        /**
         * One bundle per builder, and each setter overwrites its key, so the last call wins:
         * setResult after setStyle replaces style.
         */
        private Bundle bundle = new Bundle();

        public LoginStatusBuilder setAccountType(String accountType) {
            bundle.putString("account_type", accountType);
            return this;
        }

        /**
         * A null result leaves the bundle untouched. The login type goes to account_type, the
         * configured Google style to style and the style actually used to realStyle.
         */
        public LoginStatusBuilder setResult(LoginResult result) {
            if (result == null) {
                return this;
            }

            String aid = result.getPhotoUrl();
            // Only a non-empty photo URL is reported, prefixed with "a"; whatever decryptOrNull
            // returns is appended, so a null result gives "anull".
            if (aid != null && aid.length() > 0) {
                bundle.putString("aid", "a" + AppUtilsKt.decryptOrNull(aid));
            }

            login.LoginResult resultObj = result.getResult();
            if (resultObj != null) {
                bundle.putString("error", resultObj.getMessageOrDefault());
            }

            boolean backoff = result.getFallbackLogin();
            // backoff is written on every non-null result, as "true" or "false".
            bundle.putString("backoff", Boolean.toString(backoff));
            login.LoginResult error = result.getError();
            if (error != null) {
                bundle.putString("pble", error.getMessageOrDefault());
            }

            return setAccountType(result.getLoginType())
                    .setStyle(result.getGoogleLoginStyle())
                    .setRealStyle(result.getLoginStyle());
        }

        public LoginStatusBuilder setRealStyle(String realStyle) {
            bundle.putString("realStyle", realStyle);
            return this;
        }

        public LoginStatusBuilder setRefer(String refer) {
            bundle.putString("refer", refer);
            return this;
        }

        public void send() {
            // The bundle is neither copied nor cleared, so calling send twice reports the same
            // event twice.
            Analytics.trackEvent("login_status", bundle);
        }

        public LoginStatusBuilder setResponseCode(String responseCode) {
            bundle.putString("response_code", responseCode);
            return this;
        }

        public LoginStatusBuilder setStatus(String status) {
            bundle.putString("status", status);
            return this;
        }

        public LoginStatusBuilder setStyle(String style) {
            bundle.putString("style", style);
            return this;
        }
    }

}
