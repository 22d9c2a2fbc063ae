/*
 * Response wrapper pairing BaseResponse's code and msg with a QueryData payload read by Gson from
 * the "data" key. toString prints all three for logging.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean;

import config.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryBean extends BaseResponse {
    @Expose
    @SerializedName("data")
    private QueryData data = null;

    public QueryData getData() {
        return data;
    }

    public void setData(QueryData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when data is absent and otherwise uses QueryData's
        // multi-line toString.
        return "QueryBean :  code = " + getCode() + ", msg = " +  getMsg() + ", data = " + data + "";
    }
}
