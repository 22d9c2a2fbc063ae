package cn.norvavio.pdf.share.push;

import java.io.Serializable;

import json.SerializedKey;

public class PushLink implements Serializable {

    @SerializedKey("link")
    private String mLink;

    @SerializedKey("local")
    private boolean mLocal;

    public String getLink() {
        return mLink;
    }

    public boolean getLocal() {
        return mLocal;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setLocal(boolean local) {
        mLocal = local;
    }
}
