/*
 * Holds six on/off switches for the "pdf_editor_guide" config section, mapped by @SerializedName
 * keys. Each switch starts as true, so any key absent from the received data leaves its feature
 * enabled. The class adds plain accessors and a toString that prints every switch.
 */
package cn.norvavio.pdf.share.pelvibex.datamodel;

import cloud.torranor.PelviBexFunc;
import com.google.gson.annotations.SerializedName;

/**
 * Binds this model to the "pdf_editor_guide" config name through the PelviBexFunc annotation from
 * the cloud.torranor package.
 */
@PelviBexFunc("pdf_editor_guide")
public class PdfEditorGuideModel extends PelviBexData {
    //演示文件开关
    @SerializedName("pdf_editor_presentation_switch")
    private boolean showPresentationFile = true;

    //首页开关
    @SerializedName("pdf_editor_freetrial_home_switch")
    private boolean showHomeFreeTrial = true;

    //mine页开关
    @SerializedName("pdf_editor_freetrial_me_switch")
    private boolean showMeFreeTrial = true;

    //首次安装弹窗开关
    @SerializedName("pdf_editor_freetrial_firstopen_switch")
    private boolean showFirstFreeTrial = true;

    //领取优惠码开关
    @SerializedName("pdf_editor_freetrial_redemption_switch")
    private boolean showFreeTrialRedemption = true;

    //引导评分
    @SerializedName("pdf_editor_fivestar_guide_switch")
    private boolean showFiveStartGuide = true;

    /**
     * Plain getters; each reports true unless the received config or a setter turned the switch
     * off.
     */
    public boolean isShowFirstFreeTrial() {
        return showFirstFreeTrial;
    }

    public boolean isShowFiveStartGuide() {
        return showFiveStartGuide;
    }

    public boolean isShowFreeTrialRedemption() {
        return showFreeTrialRedemption;
    }

    public boolean isShowHomeFreeTrial() {
        return showHomeFreeTrial;
    }

    public boolean isShowMeFreeTrial() {
        return showMeFreeTrial;
    }

    public boolean isShowPresentationFile() {
        return showPresentationFile;
    }

    /**
     * Setters overwrite the value read from config for the life of this instance.
     */
    public void setShowFirstFreeTrial(boolean showFirstFreeTrial) {
        this.showFirstFreeTrial = showFirstFreeTrial;
    }

    public void setShowFiveStartGuide(boolean showFiveStartGuide) {
        this.showFiveStartGuide = showFiveStartGuide;
    }

    public void setShowFreeTrialRedemption(boolean showFreeTrialRedemption) {
        this.showFreeTrialRedemption = showFreeTrialRedemption;
    }

    public void setShowHomeFreeTrial(boolean showHomeFreeTrial) {
        this.showHomeFreeTrial = showHomeFreeTrial;
    }

    public void setShowMeFreeTrial(boolean showMeFreeTrial) {
        this.showMeFreeTrial = showMeFreeTrial;
    }

    public void setShowPresentationFile(boolean showPresentationFile) {
        this.showPresentationFile = showPresentationFile;
    }

    /**
     * The label reads "PDFEditorGuideModel", not the class name, and all six switches appear in
     * field order.
     */
    @Override
    public String toString() {
        return "PDFEditorGuideModel{" +
                "showPresentationFile=" + showPresentationFile +
                ", showHomeFreeTrial=" + showHomeFreeTrial +
                ", showMeFreeTrial=" + showMeFreeTrial +
                ", showFirstFreeTrial=" + showFirstFreeTrial +
                ", showFreeTrialRedemption=" + showFreeTrialRedemption +
                ", showFiveStartGuide=" + showFiveStartGuide +
                '}';
    }
}
