/*
 * Thread that, when started, issues one asynchronous JSON POST of the order's toString() body with
 * the prepared headers, handing the reply to an AckCallback that reads this thread's manager,
 * order and message code.
 */
package pay.google.base;

import com.mopub.network.KNetUtil;

import java.util.HashMap;

import app.billing3.PayOrder;

class AckThread extends Thread {
 final   BasePayManager payManager;
   final String url;
    final HashMap headers;
    final PayOrder payOrder;
    final int what;

    AckThread(BasePayManager payManager, String url, HashMap headers, PayOrder payOrder, int what) {
        this.payManager = payManager;
        this.url = url;
        this.headers = headers;
        this.payOrder = payOrder;
        this.what = what;
    }

    @Override
    public void run() {
        KNetUtil.postByJsonAsync(url, headers, payOrder.toString(), null, false, new AckCallback(this), null);
    }
}
