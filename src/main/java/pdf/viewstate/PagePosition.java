/*
 * Gson data holder for the normal/reading view position: page number, zoom scale, and X/Y offsets
 * under lowercase JSON keys such as pagenum and offsetx. ViewState.build turns it into render
 * params or view-state params.
 */
package pdf.viewstate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 *     普通/阅读模式下view状态数据类*/

public class PagePosition {
    @Expose
    @SerializedName("pagenum")
    public int pageNum;
    @Expose
    @SerializedName("scale")
    public float scale;
    @Expose
    @SerializedName("offsetx")
    public float offsetX;
    @Expose
    @SerializedName("offsety")
    public float offsetY;


    public PagePosition(int pageNum, float scale, float offsetX, float offsetY) {
        this.pageNum = pageNum;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public String toString() {
        // Debug text only; it is not the JSON form.
        return " pagenum:" + String.valueOf(pageNum) + " scale:" + String.valueOf(scale) +
                " offsetx:" + String.valueOf(offsetX) + " offsety:" + String.valueOf(offsetY);
    }
}
