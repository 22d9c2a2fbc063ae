/*
 * Receives the tips load result and posts a ShareCallbackTask to the main thread, keeping the
 * reader and the Bundle that initShareDialog passed to load.
 */
package cn.norvavio.pdf.editor;

import android.os.Bundle;

import util.thread.MainThreadPoster;
import tips.TipsCallback;

class ShareCallback implements TipsCallback {
    final Bundle val$args;
    final PDFReader this$0;

    ShareCallback(PDFReader reader, Bundle bundle) {
        this.this$0 = reader;
        this.val$args = bundle;
    }

    @Override
    public void onResult(boolean show) {
        MainThreadPoster.post(new ShareCallbackTask(this, show), false);
    }
}
