/*
 * Holds one save destination: the Gson-annotated fields are persisted as the default path, while
 * the transient ones (name, source path, loading) stay per session. Types 5000-5003 count as cloud
 * destinations. mutable defaults to true and reaches SaveController negated.
 */
package pdf.cloud.files;

import com.google.gson.annotations.SerializedName;

public class SaveParam {
    @SerializedName("SaveParam_rootDir")
    public String rootDir;

    @SerializedName("SaveParam_dstPath")
    public String dstPath;
    public transient String dstName;

    public transient String originalPath;
    public transient boolean loading;
    @SerializedName("SaveParam_fieldId")
    public String fieldId;
    @SerializedName("SaveParam_groupId")
    public long groupId;
    @SerializedName("SaveParam_parentId")
    public long parentId;
    @SerializedName("SaveParam_type")
    public int type;

    @SerializedName("SaveParam_mutable")
    public boolean mutable = true;


    /**
     * Any other value, including the default type 5004, is treated as a non-cloud destination.
     */
    public boolean isCloudType() {
        return type == 5000 || type == 5001
                || type == 5002 || type == 5003;
    }

    @Override
    public String toString() {
        // Includes the transient fields, so logged output shows the full in-memory state.
        return "SaveParam{" +
                "orignalPath='" + originalPath + '\'' +
                ", dstName='" + dstName + '\'' +
                ", dstPath='" + dstPath + '\'' +
                ", rootDir='" + rootDir + '\'' +
                ", fieldId='" + fieldId + '\'' +
                ", groupId=" + groupId +
                ", parentId=" + parentId +
                ", type=" + type +
                ", mutable=" + mutable +
                '}';
    }
}
