/*
 * Holds one text entry, its time, an id and a rectangle, for Gson serialization under snake_case
 * keys.
 */
package app.textrender;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextElement {
    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("time")
    public long time;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("rect_left")
    public float rectLeft;

    @Expose
    @SerializedName("rect_top")
    public float rectTop;

    @Expose
    @SerializedName("rect_right")
    public float rectRight;

    @Expose
    @SerializedName("rect_bottom")
    public float rectBottom;
}
