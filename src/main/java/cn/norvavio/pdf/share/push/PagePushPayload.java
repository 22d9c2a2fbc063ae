package cn.norvavio.pdf.share.push;

import app.model4.Typed;

import json.SerializedKey;

public class PagePushPayload implements Typed {
    @SerializedKey("uri")
    private PushLink uri;

    @SerializedKey("page")
    private String page;

    public String getPage() {
        return page;
    }

    public PushLink getUri() {
        return uri;
    }

    @Override
    public int getType() {
        return 1;
    }
}
