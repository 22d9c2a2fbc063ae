/*
 * Font size and colour for the typewriter tool, stored as JSON. The defaults are size 14 and
 * black.
 */
package filltext;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeWriterStyle {

    @Expose
    @SerializedName("type_writer_size")
    public float fontSize = 14;

    @Expose
    @SerializedName("type_writer_color")
    public int color = Color.BLACK;

}
