package cn.norvavio.pdf.pay.view.editor.helper;

import app.tools.SubscribeTracker;

/** Events of the editor's subscription screen, sent as subscription events (refer = where it was opened from). */
public final class EditorTracker {
    public static final Session instance = new Session();

    private EditorTracker() {
    }

    public static final class Session {
        private long beginTime;

        public Session getTracker() {
            return this;
        }

        public void begin() {
            beginTime = System.currentTimeMillis();
        }

        public void trackPageView(String refer, String extra) {
            SubscribeTracker.trackItemAction("page", "show", refer, extra, null, null, null, null);
        }

        public void trackClick(String item, String refer, String extra) {
            SubscribeTracker.trackItemAction(item, "click", refer, extra, null, null, null, null);
        }

        public void trackSubscribeClick(String item, String refer, String extra, String skuId) {
            SubscribeTracker.trackItemAction(item, "click", refer, extra, null, null, skuId, null);
        }

        /** Sends how long the page was open, in seconds, as the extra. */
        public void trackExit(String item, String refer) {
            long seconds = beginTime > 0 ? (System.currentTimeMillis() - beginTime) / 1000 : 0;
            SubscribeTracker.trackItemAction(item, "exit", refer, String.valueOf(seconds), null, null, null, null);
        }
    }
}
