package app.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Map;

/** The shop window's fetch answer: what it keeps of a body that it cannot use. */
@RunWith(RobolectricTestRunner.class)
public class FetchCallbackTest {

    @Test
    public void unreadableBodyKeepsNoEtag() {
        IHttpResponse response = (IHttpResponse) Proxy.newProxyInstance(IHttpResponse.class.getClassLoader(),
                new Class<?>[]{IHttpResponse.class},
                (proxy, method, args) -> method.getName().equals("getHeaders") ? Map.of("x-etag", "v2") : null);
        HttpRequest request = new HttpRequest.Builder().setUrl("http://localhost/shop").build();
        request.setResponse(response);
        FetchTask task = new FetchTask("http://localhost/shop", null, ShopWindowCache.getGuideGroupName(), 0, null, null);

        new FetchCallback(task).onSuccess(request, "not json");

        // The next fetch must not ask for "not modified" against a body that was thrown away.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("shop_data_etag_table", Context.MODE_PRIVATE)
                .getString("shop_data_guide_etag_key", ""));
    }
}
