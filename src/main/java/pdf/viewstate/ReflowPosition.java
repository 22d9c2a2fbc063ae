package pdf.viewstate;

import bx.a_2;
import bx.c_2;

/*
 *     回流模式下view状态数据类*/

public class ReflowPosition {
    @a_2
    @c_2("pagenum")
    public int pageNum;
    @a_2
    @c_2("CP")
    public int cp;
    @a_2
    @c_2("font")
    public float fontSize;


    /**
     * ViewState.build sends cp to withPageIndex and pageNum to withIndex. fontSize is not restored
     * there.
     */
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
