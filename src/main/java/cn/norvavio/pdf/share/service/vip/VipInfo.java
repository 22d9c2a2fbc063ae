package cn.norvavio.pdf.share.service.vip;

/**
 * The membership offer of the server for this user: trials, the currency and whether buying needs
 * a single sign-in first (1).
 */
public class VipInfo {
    private boolean mFirstTrial;
    private boolean mLocalFreeTrial;
    private String currency;
    private int vipLoginSingle;

    public boolean ismFirstTrial() {
        return mFirstTrial;
    }

    public boolean ismLocalFreeTrial() {
        return mLocalFreeTrial;
    }

    /** Prices are in Indian rupees. */
    public boolean isINR() {
        return "INR".equalsIgnoreCase(currency);
    }

    public int getVipLoginSingle() {
        return vipLoginSingle;
    }
}
