package cn.norvavio.pdf.share.data;

/**
 * Saved as JSON by PathStore, so the field names are the JSON keys.
 */
public class PathConfig {
    public String path;
    public String name;

    public void setName(String name){
        this.name = name;
    }

    public void setPath(String path){
        this.path = path;
    }

}
