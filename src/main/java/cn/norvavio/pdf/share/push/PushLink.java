/*
 * Gson-mapped link inside a page push. local chooses between showing link in PushActivity (true)
 * and an external ACTION_VIEW intent (false). It is Serializable.
 */
package cn.norvavio.pdf.share.push;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PushLink implements Serializable {

    @SerializedName("link")
    private String mLink;

    @SerializedName("local")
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
