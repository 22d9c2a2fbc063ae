/*
 * Gson-mapped data push holding an info text and a push type. Its fixed Typed code 2 makes
 * PushIntentFactory.createIntent put both into the launch intent as "type" and "info" extras.
 */
package cn.norvavio.pdf.share.push;

import app.model4.Typed;

import com.google.gson.annotations.SerializedName;

public class InfoPushPayload implements Typed {
    @SerializedName("info")
    private String info;

    @SerializedName("type")
    private String type;

    public String getInfo() {
        return info;
    }

    public String getPushType() {
        return type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPushType(String type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return 2;
    }
}
