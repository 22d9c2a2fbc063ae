/*
 * Holds save options that Gson reads and writes under the prefixed names below. mutable defaults
 * to true, and the no-arg constructor keeps that value when the JSON omits the field.
 */
package app.convert.state2;

public class SaveParams {
    @com.google.gson.annotations.SerializedName("SaveParam_mutable")
    public boolean mutable;
    @com.google.gson.annotations.SerializedName("SaveParam_dstPath")
    public String dstPath;
    @com.google.gson.annotations.SerializedName("SaveParam_rootDir")
    public String rootDir;
    @com.google.gson.annotations.SerializedName("SaveParam_type")
    public int type;
    public SaveParams() {
        mutable = true;
    }
}
