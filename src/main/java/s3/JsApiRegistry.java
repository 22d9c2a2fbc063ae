/*
 * Builds the name-to-handler table that a script bridge looks up. The constructor registers each
 * handler under the name it reports. get returns the handler for a given name, or null when no
 * handler has that name.
 */
package s3;

import app.pay.handler.DeviceInfoHandler;
import app.pay.handler.GooglePayHandler;
import app.pay.handler.IsAppInstalledHandler;
import app.pay.handler.LoginCallbackHandler;
import app.pay.handler.ScreenHeightHandler;
import app.pay.handler.ShareToAppHandler;
import app.pay.handler.StartPaymentPageHandler;
import app.pay.handler.UserTypeHandler;

import java.util.HashMap;
import java.util.Map;

/** The script methods a bridge answers, by name. */
public final class JsApiRegistry {

    private final Map<String, JsApiHandler> handlers = new HashMap<>();

    public JsApiRegistry() {
        register(new DeviceInfoHandler());
        register(new GooglePayHandler());
        register(new IsAppInstalledHandler());
        register(new LoginCallbackHandler());
        register(new ScreenHeightHandler());
        register(new ShareToAppHandler());
        register(new StartPaymentPageHandler());
        register(new UserTypeHandler());
    }

    private void register(JsApiHandler handler) {
        // A handler whose name is already taken replaces the earlier one, so registration order
        // decides any duplicates.
        handlers.put(handler.getName(), handler);
    }

    public JsApiHandler get(String name) {
        return handlers.get(name);
    }
}
