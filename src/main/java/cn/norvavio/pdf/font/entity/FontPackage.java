/*
 * Data model for one font package, filled from JSON by Gson and passed between components as a
 * Parcelable. SerializedName gives the JSON keys, and Expose marks the fields a Gson built with
 * excludeFieldsWithoutExposeAnnotation will read. Equality uses all five fields, so two packages
 * with the same id but different buy flags are not equal.
 */
package cn.norvavio.pdf.font.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A font package that sells a font: its id, name, download url and size, and whether the user
 * has bought it.
 */
public class FontPackage implements Parcelable {

    @Expose
    @SerializedName("package_id")
    private String id;

    @Expose
    @SerializedName("package_name")
    private String name;

    @Expose
    @SerializedName("package_url")
    private String url;

    @Expose
    @SerializedName("package_size")
    private long length;

    @Expose
    @SerializedName("is_buy")
    private boolean buy;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }

    public boolean isBuy() {
        return buy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FontPackage)) {
            return false;
        }
        FontPackage that = (FontPackage) o;
        return length == that.length && buy == that.buy && Objects.equals(id, that.id)
                && Objects.equals(name, that.name) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal packages hash alike.
        return Objects.hash(id, name, url, length, buy);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in FontPackage(Parcel): id, name, url, length,
        // buy.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeLong(this.length);
        // The boolean travels as one byte, 1 or 0.
        dest.writeByte(this.buy ? (byte) 1 : (byte) 0);
    }

    public FontPackage() {
    }

    protected FontPackage(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.length = in.readLong();
        // Any nonzero byte reads as bought.
        this.buy = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<FontPackage> CREATOR = new Parcelable.Creator<FontPackage>() {
        @Override
        public FontPackage createFromParcel(Parcel source) {
            return new FontPackage(source);
        }

        @Override
        public FontPackage[] newArray(int size) {
            return new FontPackage[size];
        }
    };
}
