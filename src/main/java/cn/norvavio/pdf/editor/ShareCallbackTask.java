/*
 * On the main thread, shows the reader's banner with the stored Bundle when the result is true. A
 * false result does nothing.
 */
package cn.norvavio.pdf.editor;

class ShareCallbackTask implements Runnable {
    final boolean val$result;
    final ShareCallback this$0;

    ShareCallbackTask(ShareCallback shareCallback, boolean show) {
        this.this$0 = shareCallback;
        this.val$result = show;
    }

    @Override
    public void run() {
        if (this.val$result) {
            this.this$0.this$0.syncHelper.showBanner(this.this$0.val$args);
        }
    }
}
