/*
 * Global on/off check that PopupBanner.show reads before displaying anything.
 */
package cn.norvavio.pdf.pay.trial.tips.banner;

public interface BannerSwitch {
    boolean isEnabled();
}
