/*
 * Plain holder for an order's display details: title, subtitle, creation time, an attached SkuInfo
 * and a list of image URLs. It declares no @SerializedName keys, so any JSON binding would use the
 * field names as written.
 */
package cn.norvavio.pdf.pay.entity;

import app.log.FileUtils;

import java.util.List;

public class OrderDetail {

    private String title;
    private String subtitle;
    private long   createTime;
    private SkuInfo attachment;
    private List<String> imageUrls;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Stores a long but returns a String: the value passes through FileUtils.formatSize on each
     * call, so this getter and setCreateTime take different types.
     */
    public String getCreateTime() {
        return FileUtils.formatSize(createTime);
    }

    public SkuInfo getAttachment() {
        return attachment;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAttachment(SkuInfo attachment) {
        this.attachment = attachment;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
