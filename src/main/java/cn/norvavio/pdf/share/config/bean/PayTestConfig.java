/*
 * Three flags that stay false unless filled from data, since nothing in the class sets them.
 */
package cn.norvavio.pdf.share.config.bean;

/**
 * Price tests of the subscription screens.
 */
public class PayTestConfig {
    private boolean mSkuFreeTrial;
    private boolean mSkuPriceMayTest;
    private boolean mSkuLocalPriceTest;

    public boolean ismSkuFreeTrial() {
        return mSkuFreeTrial;
    }

    public boolean ismSkuPriceMayTest() {
        return mSkuPriceMayTest;
    }

    public boolean ismSkuLocalPriceTest() {
        return mSkuLocalPriceTest;
    }
}
