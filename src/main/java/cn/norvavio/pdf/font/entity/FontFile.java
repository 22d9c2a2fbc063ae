/*
 * Models one downloadable font that Gson maps from JSON through the annotated fields and that
 * Android components pass around as a Parcelable. The fields position and packageIndex have no
 * JSON mapping and are set by callers. getDownloadUrl and getCurrentPackage both use packageIndex
 * to pick an entry from fontPackages, so for a paid font the index is set before asking for the
 * URL. equals and hashCode cover the same nine descriptive fields and leave out buy, selected,
 * position and packageIndex, so two copies that differ only in that state are equal.
 */
package cn.norvavio.pdf.font.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.util.List;
import java.util.Objects;

import pdf.font.FontExtensions;

/**
 * 表示一个字体文件的数据结构
 */
public class FontFile implements Parcelable {

    @Expose
    @SerializedName("font_name")
    private String fontName;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    @Expose
    @SerializedName("postscript_name")
    private String postScriptName;

    @Expose
    @SerializedName("font_file_name")
    private String fileName;

    @Expose
    @SerializedName("preview_url")
    private String previewUrl;

    @Expose
    @SerializedName("font_file_url")
    private String fontFileUrl;

    @Expose
    @SerializedName("is_free")
    private boolean free;

    /**
     * Packages that can supply this font, indexed by packageIndex; null when the JSON has no such
     * key.
     */
    @Expose
    @SerializedName("font_of_packages")
    private List<FontPackage> fontPackages;

    /**
     * Public, and also read through getFileSize; it takes part in equals and hashCode.
     */
    @Expose
    @SerializedName("font_file_size")
    public long fileSize;

    @Expose
    @SerializedName("is_buy")
    private boolean buy;

    /**
     * Has no Gson annotation, so it is set only through setPosition and is kept across parceling.
     */
    private int position;

    @Expose
    @SerializedName("is_selected")
    private boolean selected;

    /**
     * Index into fontPackages; it defaults to 0, so without a setPackageIndex call the first
     * package is used.
     */
    private int packageIndex;

    /**
     * 获取该文件的下载 URL
     *
     * @return 下载 URL
     */
    public String getDownloadUrl() {
        // A free font downloads from fontFileUrl directly, whatever fontPackages or packageIndex
        // hold.
        if (isFree()) {
            return fontFileUrl;
        }

        // A paid font with no packages has no URL, and the method returns an empty string, not
        // null.
        if (fontPackages == null || fontPackages.isEmpty()) {
            return "";
        }

        // Both bounds are checked: with 2 packages, index 1 gives the second package's URL, while
        // -1 or 2 give an empty string.
        if (packageIndex < 0 || packageIndex >= fontPackages.size()) {
            return "";
        }

        return fontPackages.get(packageIndex).getUrl();
    }

    public String getFontName() {
        return fontName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof FontFile)) {
            return false;
        }

        FontFile that = (FontFile) o;
        // The result is true only when free, fileSize and all seven reference fields agree.
        return !(isFree() != that.isFree()
                || getFileSize() != that.getFileSize()
                || !ObjectUtil.equal(getFontName(), that.getFontName())
                || !ObjectUtil.equal(getFullName(), that.getFullName())
                || !ObjectUtil.equal(getPostScriptName(), that.getPostScriptName())
                || !ObjectUtil.equal(getFileName(), that.getFileName())
                || !ObjectUtil.equal(getPreviewUrl(), that.getPreviewUrl())
                || !ObjectUtil.equal(getFontFileUrl(), that.getFontFileUrl())
                || !ObjectUtil.equal(getFontPackages(), that.getFontPackages()));
    }

    public long getFileSize() {
        return fileSize;
    }

    public List<FontPackage> getFontPackages() {
        return fontPackages;
    }

    public String getPostScriptName() {
        return postScriptName;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hashes; the
        // list's hash relies on FontPackage's own hashCode.
        return Objects.hash(getFontName(), getFullName(), getPostScriptName(), getFileName(), getPreviewUrl(),
                getFontFileUrl(), isFree(), getFontPackages(), getFileSize());
    }

    /**
     * 获取当前字体包
     */
    public FontPackage getCurrentPackage() {
        // Returns null rather than throwing when there are no packages or the index is past the
        // end.
        if (fontPackages == null || fontPackages.size() == 0 || packageIndex >= fontPackages.size()) {
            return null;
        }

        return fontPackages.get(packageIndex);
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getFontFileUrl() {
        return fontFileUrl;
    }

    public String getZipName() {
        // The first listed extension that the lower-cased file name ends with is swapped for .zip,
        // so list order matters and the result is lower case. If the list held ".ttf", "Demo.TTF"
        // would become "demo.zip". When no extension matches, the method returns null.
        for (String suffix : FontExtensions.extensions) {
            if (fileName.toLowerCase().endsWith(suffix)) {
                return fileName.toLowerCase().replace(suffix, ".zip");
            }
        }
        return null;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isFree() {
        return free;
    }

    /**
     * 判断该文件的名字是否跟传进来的名字相匹配
     *
     * @param fromLocalName 传进来的名字
     * @return 如果匹配返回 true
     */
    public boolean matchesName(String fromLocalName) {
        // Null or empty input never matches.
        if (fromLocalName == null || fromLocalName.length() == 0) {
            return false;
        }

        // Lower-cases the input and strips its spaces; each stored name below gets the same
        // treatment, so "Open Sans" and "opensans" compare equal.
        fromLocalName = fromLocalName.toLowerCase().replace(" ", "");

        // Tries fontName, then postScriptName, then fullName, and returns true on the first match.
        // Null or empty stored names are skipped.
        if (!TextUtils.isEmpty(fontName) && ObjectUtil.equal(
                fromLocalName, fontName.toLowerCase().replace(" ", ""))) {
            return true;
        }

        if (!TextUtils.isEmpty(postScriptName) && ObjectUtil.equal(
                fromLocalName, postScriptName.toLowerCase().replace(" ", ""))) {
            return true;
        }

        return !TextUtils.isEmpty(fullName) && ObjectUtil.equal(
                fromLocalName, fullName.toLowerCase().replace(" ", ""));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPackageIndex(int packageIndex) {
        this.packageIndex = packageIndex;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "FontFile{" +
                "familyName='" + fontName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", postScriptName='" + postScriptName + '\'' +
                ", fileName='" + fileName + '\'' +
                ",select='" + selected + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in FontFile(Parcel). Each boolean is
        // written as one byte.
        dest.writeString(this.fontName);
        dest.writeString(this.fullName);
        dest.writeString(this.postScriptName);
        dest.writeString(this.fileName);
        dest.writeString(this.previewUrl);
        dest.writeString(this.fontFileUrl);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        // Written as a typed list, so the reader must rebuild it with FontPackage.CREATOR.
        dest.writeTypedList(this.fontPackages);
        dest.writeLong(this.fileSize);
        dest.writeByte(this.buy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.packageIndex);
    }

    /**
     * No-argument constructor for building an instance directly rather than from a Parcel, as Gson
     * can.
     */
    public FontFile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A change to one method must be
     * mirrored in the other, or every later field is read from the wrong place.
     */
    protected FontFile(Parcel in) {
        this.fontName = in.readString();
        this.fullName = in.readString();
        this.postScriptName = in.readString();
        this.fileName = in.readString();
        this.previewUrl = in.readString();
        this.fontFileUrl = in.readString();
        // Any non-zero byte reads back as true.
        this.free = in.readByte() != 0;
        this.fontPackages = in.createTypedArrayList(FontPackage.CREATOR);
        this.fileSize = in.readLong();
        this.buy = in.readByte() != 0;
        this.position = in.readInt();
        this.selected = in.readByte() != 0;
        this.packageIndex = in.readInt();
    }

    /**
     * Android uses this creator to rebuild FontFile instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FontFile> CREATOR = new Parcelable.Creator<FontFile>() {
        @Override
        public FontFile createFromParcel(Parcel source) {
            return new FontFile(source);
        }

        @Override
        public FontFile[] newArray(int size) {
            return new FontFile[size];
        }
    };
}
