package cn.norvavio.pdf.share.service.config;

/**
 * Remote switches for the consent prompt and for the membership features.
 */
public class GdprSettings {
    private boolean gdprSwitch;
    private boolean vipSwitch;

    public boolean isGdprSwitch() {
        return gdprSwitch;
    }

    public boolean isVipSwitch() {
        return vipSwitch;
    }
}
