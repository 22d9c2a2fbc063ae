package pdf.viewstate;

import bx.a_2;
import bx.c_2;

/*
 *     普通/阅读模式下view状态数据类*/

public class PagePosition {
    @a_2
    @c_2("pagenum")
    public int pageNum;
    @a_2
    @c_2("scale")
    public float scale;
    @a_2
    @c_2("offsetx")
    public float offsetX;
    @a_2
    @c_2("offsety")
    public float offsetY;


    /**
     * Position in normal or reading mode. ViewState.build passes the page number, scale and both
     * offsets on unchanged.
     */
    public PagePosition(int pageNum, float scale, float offsetX, float offsetY) {
        this.pageNum = pageNum;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public String toString() {
        String str = " pagenum:" + String.valueOf(pageNum) + " scale:" + String.valueOf(scale) +
                " offsetx:" + String.valueOf(offsetX) + " offsety:" + String.valueOf(offsetY);
        return str;
    }
}
