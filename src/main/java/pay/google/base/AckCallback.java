/*
 * Turns the reply to an order acknowledgement POST into a ConsumeResult and posts it to the owning
 * manager's main-thread handler under the message code the AckThread carries. Both paths first
 * hide the loading dialog and store the response date under the same table and key names that
 * ackOrder reads its timestamp from. Transport failures and unparseable replies both become code
 * -13 with the exception message and the order's id.
 */
package pay.google.base;

import android.os.Message;

import app.billing3.ConsumeResult;
import app.billing3.OrderResult;
import app.comment.TimeStampUtil;
import app.pay2.PayLogger;

import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.StringResponseCallback;

class AckCallback extends StringResponseCallback {
   /**
    * The thread that sent the request supplies the manager, the order and the message what, so one
    * callback serves any ack type.
    */
   final AckThread ackThread;

    AckCallback(AckThread ackThread) {
        this.ackThread = ackThread;
    }

    @Override
    public void onFailure(HttpRequest request, int code, int statusCode, Exception exception) {
        PayLogger.debug("ack onFailure => " + code + "," + statusCode + "," + (exception != null ? exception.getMessage() : ""));
        ackThread.payManager.hideLoading();
        // Must use the same names as ackOrder's getCachedTimestamp call, since both address one
        // cached entry.
        TimeStampUtil.saveResponseDate("order_ack_table", "order_ack_table", request.getResponse());
        if (ackThread.payManager.handler != null) {
            ConsumeResult resultEntity = new ConsumeResult(-13, exception != null ? exception.getMessage() : "", ackThread.payOrder.getOrderId());
            Message pmsg = new Message();
            pmsg.what = ackThread.what;
            pmsg.obj = resultEntity;
            ackThread.payManager.handler.sendMessage(pmsg);
        }
    }

    @Override
    public void onSuccess(HttpRequest request, String response) {
        PayLogger.info("ack onSuccess => " + response);
        ackThread.payManager.hideLoading();
        TimeStampUtil.saveResponseDate("order_ack_table", "order_ack_table", request.getResponse());
        try {
            // A reply that OrderResult cannot parse throws into the catch below and is reported as
            // -13.
            OrderResult orderResult = OrderResult.parse(response);
            ConsumeResult consumeResult = new ConsumeResult(orderResult.code, orderResult.message, orderResult.orderId);
            // Only this path copies the purchase token; the -13 results carry just the order id.
            consumeResult.setToken(ackThread.payOrder.getToken());
            // handler is null after release, so replies arriving later are dropped.
            if (ackThread.payManager.handler != null) {
                Message msg = new Message();
                msg.what = ackThread.what;
                msg.obj = consumeResult;
                ackThread.payManager.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            PayLogger.debug("ack onSuccess Exception => " + e.getMessage());
            if (ackThread.payManager.handler != null) {
                ConsumeResult consumeResult = new ConsumeResult(-13, e.getMessage(), ackThread.payOrder.getOrderId());
                Message msg = new Message();
                msg.what = ackThread.what;
                msg.obj = consumeResult;
                ackThread.payManager.handler.sendMessage(msg);
            }
        }
    }
}
