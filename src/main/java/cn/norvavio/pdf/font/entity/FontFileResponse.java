/*
 * Adds to BaseResponse a list of FontFile objects read from the JSON "data" key; the list is null
 * when that key is absent.
 */
package cn.norvavio.pdf.font.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import config.BaseResponse;

/**
 * 表示字体文件列表数据的包裹类
 */
public class FontFileResponse extends BaseResponse {

    @SerializedName("data")
    private List<FontFile> data;

    public List<FontFile> getData() {
        return data;
    }

    public void setData(List<FontFile> data) {
        this.data = data;
    }

}
