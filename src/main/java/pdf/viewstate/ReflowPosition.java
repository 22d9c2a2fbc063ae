/*
 * Gson data holder for the reflow view position: page number, a cp value stored under key CP, and
 * a font size under key font. ViewState.build passes cp and pageNum on to page selection params.
 */
package pdf.viewstate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 *     回流模式下view状态数据类*/

public class ReflowPosition {
    @Expose
    @SerializedName("pagenum")
    public int pageNum;
    @Expose
    @SerializedName("CP")
    public int cp;
    @Expose
    @SerializedName("font")
    public float fontSize;


    public ReflowPosition(int pageNum, int cp, float fontSize) {
        this.pageNum = pageNum;
        this.cp = cp;
        this.fontSize = fontSize;
    }

    @Override
    public String toString() {
        return "pageNum:" + pageNum + " CP:" + cp + " font:" + fontSize;
    }
}
