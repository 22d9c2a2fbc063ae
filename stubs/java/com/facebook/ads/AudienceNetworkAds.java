// Stand-in for Facebook Audience Network (com.facebook.ads, not served): it loads no ad and says so through the listener (AdError.NO_FILL).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        // Always false in this stub, unlike the real SDK, which reports true once initialization
        // has succeeded.
        return false;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Initializes nothing: a set listener always gets a failed result, and with no listener
         * nothing happens, unlike the real SDK.
         */
        public void initialize() {
            if (listener != null) {
                listener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return false;
                    }

                    @Override
                    public String getMessage() {
                        return "Audience Network is not available";
                    }
                });
            }
        }
    }
}
