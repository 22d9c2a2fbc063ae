/*
 * Gson model of a request's reply, holding a code, a message and a nested data object with a tried
 * count. The Expose marks take effect only when the Gson instance is built to require them.
 */
package app.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 这是数据请求返回的数据模型。
 */
public class Response implements Serializable {

    private static final long serialVersionUID = -3614534802714876413L;

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = -3913155889620671650L;

        /**
         * Filled from the JSON key tried_count.
         */
        @Expose
        @SerializedName("tried_count")
        public int triedCount;

    }

}
