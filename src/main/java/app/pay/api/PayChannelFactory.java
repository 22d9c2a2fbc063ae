/*
 * Lazily builds one shared factory under the class lock and hands back a new PayTm API client for
 * each call; a null channel name throws before any client is made.
 */
package app.pay.api;

import app.pay3.PayTmApiClient;

public class PayChannelFactory {

    private static PayChannelFactory instance;

    public static synchronized PayChannelFactory getInstance() {
        if (instance == null) {
            instance = new PayChannelFactory();
        }
        return instance;
    }

    public PayTmApiClient createChannel(String channel) {
        if (channel.equalsIgnoreCase("PayTm")) {
            return new PayTmApiClient();
        }
        return new PayTmApiClient();
    }
}
