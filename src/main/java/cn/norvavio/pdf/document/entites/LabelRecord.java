/*
 * Holds one open document's record (name, file path, process and thread ids, type, status, edit
 * mode, open time and bit flags) and carries it through Android Parcels and Gson, which uses only
 * the @Expose fields under the listed keys. Identity rests on filePath alone, because equals and
 * hashCode both read only it, so two records with the same path are equal whatever their other
 * fields hold. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order, and the enums travel as ordinals.
 */
package cn.norvavio.pdf.document.entites;

import android.os.Parcel;
import android.os.Parcelable;

import app.highlight.CacheModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LabelRecord implements Parcelable,CacheModel {

    /**
     * Bit values for extraFlag, each on its own bit so they can be combined, e.g. 1 | 2 = 3.
     */
    public static final int FLAG_FILE_RADAR_OPEN = 1;
    public static final int FLAG_FILE_RADAR_AUTO_OPEN = 2;

    public static final Parcelable.Creator<LabelRecord> CREATOR = new Parcelable.Creator<LabelRecord>() {

        @Override
        public LabelRecord createFromParcel(Parcel source) {
            return new LabelRecord(source);
        }

        @Override
        public LabelRecord[] newArray(int size) {
            return new LabelRecord[size];
        }

    };

    /**
     * Sent through the Parcel by ordinal, so reordering or inserting constants changes how
     * already-written parcels are read back; the same holds for DocumentStatus and EditMode.
     */
    public enum DocumentType {
        WRITER,
        ET,
        PPT,
        DM,
        PDF
    }

    public enum DocumentStatus {
        NORMAL,
        BUSY,
        ACTIVATE
    }

    public enum EditMode {
        ORIGINAL,
        MODIFIED
    }

    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("filePath")
    public String filePath;
    @Expose
    @SerializedName("pid")
    private int pid;
    @Expose
    @SerializedName("tid")
    public int tid;
    @Expose
    @SerializedName("type")
    public DocumentType type;
    @Expose
    @SerializedName("status")
    public DocumentStatus status;
    @Expose
    @SerializedName("editMode")
    public EditMode editMode;
    @Expose
    @SerializedName("openTime")
    public Date openTime = new Date(0);
    @Expose
    @SerializedName("needDeleteWhenLogout")
    public boolean needDeleteWhenLogout;
    @Expose
    @SerializedName("isConverting")
    public boolean isConverting;

    // 扩展标记；使用标记位,参照{@link FLAG_FILE_RADAR_OPEN}
    @Expose
    @SerializedName("extraFlag")
    public int extraFlag = 0;

    /**
     * Sets the given bits without touching the others: with extraFlag 1,
     * addFlag(FLAG_FILE_RADAR_AUTO_OPEN) gives 3, and adding a bit that is already set changes
     * nothing.
     */
    public void addFlag(int flag) {
        this.extraFlag |= flag;

    }

    /**
     * True if any bit of flag is set, not all of them: with extraFlag 2, hasFlag(3) is true.
     */
    public boolean hasFlag(int flag) {
        return (flag & this.extraFlag) != 0;
    }

    /**
     * Clears the given bits and keeps the rest: with extraFlag 3, removeFlag(FLAG_FILE_RADAR_OPEN)
     * leaves 2.
     */
    public void removeFlag(int flag) {
        this.extraFlag &= ~flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        LabelRecord labelRecord = (LabelRecord) o;
        if (filePath == null) {
            if (labelRecord.filePath != null) {
                return false;
            }
        } else if (!filePath.equals(labelRecord.filePath)) {
            return false;
        }
        return true;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return super.toString() + " filePath: " + this.filePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeInt(pid);
        dest.writeInt(tid);
        dest.writeInt(type.ordinal());
        dest.writeInt(status.ordinal());
        dest.writeInt(editMode.ordinal());
        dest.writeLong(openTime.getTime());
        dest.writeInt(needDeleteWhenLogout ? 1 : 0);
        dest.writeInt(isConverting ? 1 : 0);
        dest.writeInt(this.extraFlag);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public LabelRecord() {
    }

    /**
     * Enum indexes are looked up in values(), so an ordinal beyond the current constants throws
     * ArrayIndexOutOfBoundsException; the booleans come back true only for the value 1.
     */
    public LabelRecord(Parcel in) {
        name = in.readString();
        filePath = in.readString();
        pid = in.readInt();
        tid = in.readInt();
        int typeIndex = in.readInt();
        type = DocumentType.values()[typeIndex];
        int statusIndex = in.readInt();
        status = DocumentStatus.values()[statusIndex];
        int editModeIndex = in.readInt();
        editMode = EditMode.values()[editModeIndex];
        openTime = new Date(in.readLong());
        needDeleteWhenLogout = in.readInt() == 1;
        isConverting = in.readInt() == 1;
        this.extraFlag = in.readInt();
    }

}
