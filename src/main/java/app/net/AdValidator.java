package app.net;

import android.app.Activity;
import android.text.TextUtils;

import app.ad.AdInfo;

/**
 * Decides whether an ad of one placement may be shown and tracked in an activity.
 */
public class AdValidator<T extends AdInfo> {

    private final String placement;

    private AdValidator(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    /**
     * The activity must still be alive, and an ad with an expiry time (seconds) must not have expired.
     */
    public boolean canShow(Activity activity, T ad) {
        if (activity == null || activity.isFinishing() || ad == null) {
            return false;
        }
        return ad.expire_time <= 0 || System.currentTimeMillis() / 1000L < ad.expire_time;
    }

    public static class Builder {
        private String placement;

        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        /**
         * Returns null without a placement or an activity.
         */
        public <T extends AdInfo> AdValidator<T> build(Activity activity) {
            if (activity == null || TextUtils.isEmpty(placement)) {
                return null;
            }
            return new AdValidator<>(placement);
        }
    }
}
