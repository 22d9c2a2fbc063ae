/*
 * Maps a set of Gson @SerializedName switches for free trials, pricing tests, per-feature payment
 * status, single-device login and a font entry. Defaults differ by field. Most feature payment
 * flags start true, but scan starts false, as do the local trial and the price tests. Some fields
 * have both getters and setters, while the feature payment flags have only getters, so only
 * deserialization sets them.
 */
package cn.norvavio.pdf.share.pelvibex.datamodel;

import app.highlight.CacheModel;
import com.google.gson.annotations.SerializedName;

/**
 * 自定义云控配置类
 */
public final class TrialModel implements CacheModel {

    /**
     * sku google play获取的试用期开关
     */
    @SerializedName("vip_freetrial_google_switch")
    private boolean mSkuFreeTrial = true;

    /**
     * 本地配置的试用期开关
     */
    @SerializedName("vip_freetrial_native_switch")
    private boolean mLocalFreeTrial = false;

    /**
     * 提示是否是第一次免费
     */
    @SerializedName("vip_sku_firsttime_description")
    private boolean mFirstTrial = false;

    /**
     * 本地试用期总开关
     */
    @SerializedName("vip_freetrial_native_total_switch")
    private boolean mFreeTrialTotal = true;

    /**
     * Read through ismPresentation; the key "vip_optimization_switch" maps to this field, which
     * defaults to false.
     */
    @SerializedName("vip_optimization_switch")
    private boolean mPresentation = false;

    /**
     * vip sku local price
     */
    @SerializedName("vip_sku_local_price")
    private boolean mSkuLocalPriceTest = false;

    /**
     * vip sku local price may
     */
    @SerializedName("vip_sku_local_price_may")
    boolean mSkuPriceMayTest= false;

    /**
     * 权限分拆的转doc权限
     */
    @SerializedName("payment_status_pdf2doc")
    private boolean mEditorPdf2Doc = true;

    /**
     * 权限分拆的转xls权限
     */
    @SerializedName("payment_status_pdf2xls")
    private boolean mEditorPdf2Xls = true;

    /**
     * 权限分拆的转ppt权限
     */
    @SerializedName("payment_status_pdf2ppt")
    private boolean mEditorPdf2Ppt = true;

    /**
     * 权限分拆的转图片权限
     */
    @SerializedName("payment_status_pdf2image")
    private boolean mEditorPdf2Img = true;

    /**
     * 权限分拆的PDF编辑权限
     */
    @SerializedName("payment_status_pdfedit")
    private boolean mEditorPdfEdit = true;

    /**
     * 页面管理权限
     */
    @SerializedName("payment_status_pagemanage")
    private boolean mEditorPdfPageManage = true;

    /**
     * 注释开关，控制权限的
     */
    @SerializedName("payment_status_comment")
    private boolean mPaymentStatusComment = true;

    /**
     * 扫描开关，控制权限的
     */
    @SerializedName("payment_status_scan")
    private boolean mPaymentStatusScan = false;

    /**
     * 备忘录开关，控制权限的
     */
    @SerializedName("payment_status_memo")
    private boolean mPaymentStatusMemo = true;

    /**
     * 签名权限开关，控制权限的
     */
    @SerializedName("payment_status_sign")
    private boolean mPaymentStatusSign = true;

    /**
     * 填写权限开关
     */
    @SerializedName("payment_status_fill")
    private boolean mPaymentStatusFill = true;

    /**
     * 转pdf权限
     */
    @SerializedName("payment_status_convert2pdf")
    private boolean mPaymentStatusConvert2Pdf = true;

    /**
     * The key "paytm_local" maps to this flag, which isINR and setINR read and write; it defaults
     * to false.
     */
    @SerializedName("paytm_local")
    private boolean mIsINR = false;

    /**
     * vip单设备登录的开关，1表示开，0表示关
     */
    @SerializedName("vip_login_single")
    private int mVipLoginSingle = 1;

    /**
     * 控制我的页面字体安装功能入口
     */
    @SerializedName("mine_font_show")
    private boolean isFontShow = false;

    /**
     * Accessor names keep the field's "m" prefix, as in ismPresentation.
     */
    public boolean ismPresentation() {
        return mPresentation;
    }

    public void setmPresentation(boolean mPresentation) {
        this.mPresentation = mPresentation;
    }

    public boolean ismSkuFreeTrial() {
        return mSkuFreeTrial;
    }

    public void setmSkuFreeTrial(boolean mSkuFreeTrial) {
        this.mSkuFreeTrial = mSkuFreeTrial;
    }

    public boolean ismLocalFreeTrial() {
        return mLocalFreeTrial;
    }

    public void setmLocalFreeTrial(boolean mLocalFreeTrial) {
        this.mLocalFreeTrial = mLocalFreeTrial;
    }

    public boolean ismFirstTrial() {
        return mFirstTrial;
    }

    public void setmFirstTrial(boolean mFirstTrial) {
        this.mFirstTrial = mFirstTrial;
    }

    public boolean ismFreeTrialTotal() {
        return mFreeTrialTotal;
    }

    public void setmFreeTrialTotal(boolean mFreeTrialTotal) {
        this.mFreeTrialTotal = mFreeTrialTotal;
    }

    /**
     * The per-feature editor getters here have no setters, so only the received config changes
     * these values.
     */
    public boolean isEditorPdf2Doc() {
        return mEditorPdf2Doc;
    }

    public boolean isEditorPdf2Xls() {
        return mEditorPdf2Xls;
    }

    public boolean isEditorPdf2Ppt() {
        return mEditorPdf2Ppt;
    }

    public boolean isEditorPdf2Img() {
        return mEditorPdf2Img;
    }

    public boolean isEditorPdfEdit() {
        return mEditorPdfEdit;
    }

    public boolean isEditorPdfPageManage() {
        return mEditorPdfPageManage;
    }

    /**
     * The getter and setter drop the "m" prefix that the other accessors keep.
     */
    public boolean isINR() {
        return mIsINR;
    }

    public void setINR(boolean INR) {
        mIsINR = INR;
    }

    /**
     * Payment status getters are read-only as well; note that scan is the only one defaulting to
     * false.
     */
    public boolean ismPaymentStatusScan() {
        return mPaymentStatusScan;
    }

    public boolean ismPaymentStatusMemo() {
        return mPaymentStatusMemo;
    }

    public boolean ismPaymentStatusSign() {
        return mPaymentStatusSign;
    }

    public boolean ismPaymentStatusFill() {
        return mPaymentStatusFill;
    }

    public boolean ismPaymentStatusConvert2Pdf() {
        return mPaymentStatusConvert2Pdf;
    }

    public boolean ismPaymentStatusComment() {
        return mPaymentStatusComment;
    }

    /**
     * Both price-test flags start false and have setters, unlike the payment flags.
     */
    public boolean ismSkuLocalPriceTest() {
        return mSkuLocalPriceTest;
    }

    public void setmSkuLocalPriceTest(boolean mSkuLocalPriceTest) {
        this.mSkuLocalPriceTest = mSkuLocalPriceTest;
    }

    public boolean ismSkuPriceMayTest() {
        return mSkuPriceMayTest;
    }

    public void setmSkuPriceMayTest(boolean mSkuPriceMayTest) {
        this.mSkuPriceMayTest = mSkuPriceMayTest;
    }

    /**
     * Stays at 1 when the key is missing, because Gson leaves an absent primitive at its initial
     * value.
     */
    public int getVipLoginSingle() {
        return mVipLoginSingle;
    }

    public void setVipLoginSingle(int vipLoginSingle) {
        mVipLoginSingle = vipLoginSingle;
    }

    /**
     * Defaults to false, so the font entry stays hidden unless config enables it.
     */
    public boolean isFontShow() {
        return isFontShow;
    }

    public void setFontShow(boolean fontShow) {
        isFontShow = fontShow;
    }

    /**
     * Prints twelve fields: the trial switches, mPresentation, the six editor flags and mIsINR.
     * The price tests, payment status flags, login mode and font flag are left out.
     */
    @Override
    public String toString() {
        return "TrialModel{" +
                "mSkuFreeTrial=" + mSkuFreeTrial +
                ", mLocalFreeTrial=" + mLocalFreeTrial +
                ", mFirstTrial=" + mFirstTrial +
                ", mFreeTrialTotal=" + mFreeTrialTotal +
                ", mPresentation=" + mPresentation +
                ", mEditorPdf2Doc=" + mEditorPdf2Doc +
                ", mEditorPdf2Xls=" + mEditorPdf2Xls +
                ", mEditorPdf2Ppt=" + mEditorPdf2Ppt +
                ", mEditorPdf2Img=" + mEditorPdf2Img +
                ", mEditorPdfEdit=" + mEditorPdfEdit +
                ", mEditorPdfPageManage=" + mEditorPdfPageManage +
                ", mIsINR=" + mIsINR +
                '}';
    }
}
