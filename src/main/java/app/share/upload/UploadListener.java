/*
 * Callbacks a share upload uses to report its start, outcome and finish.
 */
package app.share.upload;

import app.cloud5.ShareLinkItem;

public interface UploadListener {

    void onUploadStart();

    void onFinished();

    void onError(final String msg);

    void onSuccess(ShareLinkItem item);

    void onNotLoggedIn();

}
