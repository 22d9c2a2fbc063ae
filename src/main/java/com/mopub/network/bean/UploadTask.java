/*
 * RequestTask for uploads; adds no behaviour, the constructor just forwards to RequestTask.
 */
package com.mopub.network.bean;

import com.mopub.network.bridge.IHttpManager;

public class UploadTask extends RequestTask {
    public UploadTask(String tag, String url, IHttpManager httpManager, boolean recordLog) {
        super(tag, url, httpManager, recordLog);
    }
}
