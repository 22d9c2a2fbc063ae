/*
 * Gson-mapped page push with an optional PushLink and a page class name. Its Typed code 1 routes
 * it to PushIntentFactory's page intent, where the link takes precedence over the page.
 */
package cn.norvavio.pdf.share.push;

import app.model4.Typed;

import com.google.gson.annotations.SerializedName;

public class PagePushPayload implements Typed {
    @SerializedName("uri")
    private PushLink uri;

    @SerializedName("page")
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
