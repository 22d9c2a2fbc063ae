/*
 * Sends a GET for the remote config through the shared helper's builder, adding every stored
 * parameter as a query parameter. Any exception, including a failed send, becomes a response with
 * code -1 and the exception text as its data, so execute does not throw.
 */
package request;

import java.util.LinkedHashMap;
import java.util.Map;

import httprequest.GetRequestBuilder;
import net.ui.text.OkHttpHelper;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Gets the config with the added parameters as query parameters, on the shared client. */
public class DefaultConfigRequest implements ConfigRequest {

    /**
     * Keeps the order in which keys were added; adding a key again keeps its first position but
     * takes the new value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public ConfigResponse execute(String url) {
        GetRequestBuilder builder = OkHttpHelper.newGetBuilder().url(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParam(param.getKey(), param.getValue());
        }
        try (Response response = builder.build().execute()) {
            ResponseBody body = response.body();
            return new ConfigResponse(response.code(), body != null ? body.string() : null);
        } catch (Exception e) {
            return new ConfigResponse(-1, e.toString());
        }
    }
}
