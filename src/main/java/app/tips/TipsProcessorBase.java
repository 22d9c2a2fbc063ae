package app.tips;

import android.os.Bundle;

import tips.TipsCallback;

/**
 * A tips banner source: init, then load checks whether the banner may show and answers the
 * callback; the caller shows it with showBanner.
 */
public abstract class TipsProcessorBase extends BaseTipsItem {
    private boolean initialized = false;

    public void init() {
        initialized = true;
    }

    /**
     * Before init the answer is false.
     */
    public void load(Bundle bundle, TipsCallback callback) {
        if (!initialized) {
            callback.onResult(false);
            return;
        }
        checkAndProcess(bundle, callback);
    }

    public abstract void checkAndProcess(Bundle bundle, TipsCallback callback);

    public abstract void showBanner(Bundle bundle);

    public abstract void dismissBanner();

    public abstract boolean isBannerShowing();
}
