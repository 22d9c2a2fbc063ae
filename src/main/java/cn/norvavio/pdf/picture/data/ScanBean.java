/*
 * Holds one scanned page: ids, a name, selection state, original, edited, saved, thumbnail and
 * preview image paths, related file ids, a crop quadrangle, a mode and timestamps. It can travel
 * by Java serialization or as a Parcelable, and writeToParcel and the Parcel constructor must keep
 * the same field order. The crop shape is kept twice, as an object and as Gson JSON, and each of
 * the two setters refreshes the other. Two beans are equal when a non-empty original path matches
 * or the ids match.
 */
package cn.norvavio.pdf.picture.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 扫描的数据对象
 */

public class ScanBean implements Serializable, Parcelable {

    private String id;
    private String groupId;
    private String cloudFileid;
    private String name;
    /**
     * Public, yet written to and read from the parcel like the private fields.
     */
    public long writeTime;
    private boolean isSelected;

    /**
     * These path and file id fields start as "" rather than null, but setters and the parcel
     * constructor can still store null.
     */
    private String originalPath = "";
    private String editPath = "";
    private String savePath = "";
    private String thumbnailPath = "";
    private String originalPicFileid = "";
    private String editPicFileid = "";
    private String thumbnailPicFileid = "";
    private String previewOrgImagePath = "";
    private String previewColorImagePath = "";
    private String previewBwImagePath = "";
    /**
     * shape and jsonShape stay in step only through setShape and setJsonShape. The parcel restores
     * both exactly as written.
     */
    private CropQuadrangle shape;
    private String jsonShape;
    /**
     * mode starts at 2 and createTime at -1 until set.
     */
    private int mode = 2;
    private long createTime = -1;
    private long mtime;



    public ScanBean() {
    }

    /**
     * Prints originalPath, mode, createTime and the shape when present; toString2 prints the same
     * without mode.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("originalPath = " + originalPath);
        builder.append(" ");
        builder.append("mode = " + mode);
        builder.append(" ");
        builder.append("createTime = " + createTime);
        if (shape != null) {
            builder.append(shape.toString());
        }

        builder.append("}");
        return builder.toString();
    }

    public String toString2() {

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("originalPath = " + originalPath);
        builder.append(" ");
        builder.append("createTime = " + createTime);
        if (shape != null) {
            builder.append(shape.toString());
        }

        builder.append("}");
        return builder.toString();
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getOriginalPicFileid() {
        return originalPicFileid;
    }

    public void setOriginalPicFileid(String originalPicFileid) {
        this.originalPicFileid = originalPicFileid;
    }

    public String getEditPicFileid() {
        return editPicFileid;
    }

    public void setEditPicFileid(String editPicFileid) {
        this.editPicFileid = editPicFileid;
    }

    public String getThumbnailPicFileid() {
        return thumbnailPicFileid;
    }

    public void setThumbnailPicFileid(String thumbnailPicFileid) {
        this.thumbnailPicFileid = thumbnailPicFileid;
    }

    public String getPreviewOrgImagePath() {
        return previewOrgImagePath;
    }

    public void setPreviewOrgImagePath(String previewOrgImagePath) {
        this.previewOrgImagePath = previewOrgImagePath;
    }

    public String getPreviewColorImagePath() {
        return previewColorImagePath;
    }

    public void setPreviewColorImagePath(String previewColorImagePath) {
        this.previewColorImagePath = previewColorImagePath;
    }

    public String getPreviewBwImagePath() {
        return previewBwImagePath;
    }

    public void setPreviewBwImagePath(String previewBwImagePath) {
        this.previewBwImagePath = previewBwImagePath;
    }


    public CropQuadrangle getShape() {
        return shape;
    }


    /**
     * Serializes the new shape with a fresh Gson so getJsonShape matches it; a null shape gives
     * the JSON text "null".
     */
    public void setShape(CropQuadrangle shape) {
        this.shape = shape;
        Gson gson = new Gson();
        jsonShape = gson.toJson(shape);
    }

    public String getJsonShape() {
        return jsonShape;
    }

    /**
     * Stores the text first and then parses it into a CropQuadrangle; a null string gives a null
     * shape.
     */
    public void setJsonShape(String jsonShape) {
        this.jsonShape = jsonShape;
        Gson gson = new Gson();
        this.shape = gson.fromJson(jsonShape, CropQuadrangle.class);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    /**
     * Reads fields in the exact order writeToParcel writes them, so adding a field means changing
     * both methods in step.
     */
    protected ScanBean(Parcel in) {
        id = in.readString();
        groupId = in.readString();
        cloudFileid = in.readString();
        name = in.readString();
        writeTime = in.readLong();
        // The boolean travels as one byte, and any non-zero value reads as true.
        isSelected = in.readByte() != 0;
        originalPath = in.readString();
        editPath = in.readString();
        savePath = in.readString();
        thumbnailPath = in.readString();
        originalPicFileid = in.readString();
        editPicFileid = in.readString();
        thumbnailPicFileid = in.readString();
        previewOrgImagePath = in.readString();
        previewColorImagePath = in.readString();
        previewBwImagePath = in.readString();
        shape = (CropQuadrangle) in.readSerializable();
        jsonShape = in.readString();
        mode = in.readInt();
        createTime = in.readLong();
        mtime = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild a ScanBean from a Parcel.
     */
    public static final Creator<ScanBean> CREATOR = new Creator<ScanBean>() {
        @Override
        public ScanBean createFromParcel(Parcel in) {
            return new ScanBean(in);
        }

        @Override
        public ScanBean[] newArray(int size) {
            return new ScanBean[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCloudFileid() {
        return cloudFileid;
    }

    public void setCloudFileid(String cloudFileid) {
        this.cloudFileid = cloudFileid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScanBean data = (ScanBean) o;
        // Example: two beans whose original path is "a.jpg" are equal whatever their ids. With
        // empty original paths, they are equal only when this id is non-null and matches the
        // other's.
        if (originalPath != null && !originalPath.isEmpty() && originalPath.equals(data.getOriginalPath())) return true;
        if (id != null && id.equals(data.getId())) return true;
        return false;
    }

    /**
     * equals matches on either of two fields, so only a constant hash stays consistent with it.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(cloudFileid);
        dest.writeString(name);
        dest.writeLong(writeTime);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(originalPath);
        dest.writeString(editPath);
        dest.writeString(savePath);
        dest.writeString(thumbnailPath);
        dest.writeString(originalPicFileid);
        dest.writeString(editPicFileid);
        dest.writeString(thumbnailPicFileid);
        dest.writeString(previewOrgImagePath);
        dest.writeString(previewColorImagePath);
        dest.writeString(previewBwImagePath);
        // shape goes through writeSerializable, so CropQuadrangle must be Serializable, and
        // jsonShape is written as its own string.
        dest.writeSerializable(shape);
        dest.writeString(jsonShape);
        dest.writeInt(mode);
        dest.writeLong(createTime);
        dest.writeLong(mtime);
    }
    /**
     * mtime is separate from createTime and writeTime; only this setter and the parcel constructor
     * assign it.
     */
    public void setMtime(long mtime){
        this.mtime = mtime;


    }

    public long getMtime(){
        return mtime;
    }
}
