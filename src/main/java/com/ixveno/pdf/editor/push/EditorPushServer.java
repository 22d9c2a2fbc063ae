/*
 * Push service for the editor that reports the app's channel as its channel id, keeps the base
 * token handling, and parses incoming payloads as PagePushPayload.
 */
package com.ixveno.pdf.editor.push;

import app.model4.Typed;

import cn.norvavio.pdf.share.push.PagePushPayload;
import cn.norvavio.pdf.share.push.PushServer;
import cn.norvavio.pdf.share.util.AppUtil;

public class EditorPushServer extends PushServer {
    @Override
    public String getChannelId() {
        return AppUtil.getAppChannel(this);
    }

    @Override
    public void onNewToken(String pushID) {
        super.onNewToken(pushID);
    }

    @Override
    public Class<? extends Typed> getPayloadClass() {
        return PagePushPayload.class;
    }
}
