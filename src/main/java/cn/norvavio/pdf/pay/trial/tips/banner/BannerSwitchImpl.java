/*
 * Lazily creates one shared BannerSwitch through double-checked locking. Its enabled flag starts
 * true, and no method in the class changes it.
 */
package cn.norvavio.pdf.pay.trial.tips.banner;

public class BannerSwitchImpl implements BannerSwitch {
    private static BannerSwitchImpl instance;

    private boolean enabled = true;

    public static BannerSwitch getInstance() {
        if (instance == null) {
            synchronized (BannerSwitchImpl.class) {
                if (instance == null) {
                    instance = new BannerSwitchImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
