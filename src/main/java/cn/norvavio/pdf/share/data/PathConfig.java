package cn.norvavio.pdf.share.data;

/**
 * Saved as JSON by PathStore under the keys of SaveParam, which shares the stored value.
 */
public class PathConfig {
    @com.google.gson.annotations.SerializedName("SaveParam_dstPath")
    public String path;
    @com.google.gson.annotations.SerializedName("SaveParam_rootDir")
    public String name;
    @com.google.gson.annotations.SerializedName("SaveParam_type")
    int type;

    public void setName(String name){
        this.name = name;
    }

    public void setPath(String path){
        this.path = path;
        this.type = 5004;
    }

}
