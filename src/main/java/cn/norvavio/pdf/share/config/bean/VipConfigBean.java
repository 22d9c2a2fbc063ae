package cn.norvavio.pdf.share.config.bean;

/**
 * The subscription page settings, as JSON text.
 */
public class VipConfigBean {
    private String vipPageInfo;

    public String getVipPageInfo() {
        return vipPageInfo;
    }
}
