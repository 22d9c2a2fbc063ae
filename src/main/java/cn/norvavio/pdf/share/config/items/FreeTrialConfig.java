package cn.norvavio.pdf.share.config.items;

/**
 * Where the free trial is offered.
 */
public class FreeTrialConfig {
    private boolean showMeFreeTrial;

    public boolean isShowMeFreeTrial() {
        return showMeFreeTrial;
    }
}
