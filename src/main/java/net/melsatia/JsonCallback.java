/*
 * Reads the response body as text and turns it into the callback's type argument. When that type
 * is String it returns the text itself; otherwise it passes the text and the class to the service
 * locator.
 */
package net.melsatia;

import app.bridge.ServiceLocator;
import app.context.BuildConfig;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.reflect.ParameterizedType;

import log.Logger;

import okhttp3.Response;
import okhttp3.Call;

public abstract class JsonCallback<T> extends HttpCallback<T> {
    private static final boolean DEBUG = BuildConfig.DEBUG;
    private ServiceLocator converter;

    public JsonCallback(ServiceLocator serviceLocator) {
        this.converter = serviceLocator;
    }

    public void onError(Call request, Exception exception) {
        exception.printStackTrace();
    }

    public T parseNetworkResponse(Response response) throws Exception {
        String str = ObjectUtil.checkNotNull(response.body()).string();
        if (DEBUG) {
            Logger.debug("OkHttpHelper", str);
        }
        // T is read from the direct superclass, so a subclass must extend JsonCallback with a
        // concrete class argument; for example, an anonymous JsonCallback<String> yields
        // String.class.
        Class cls = (Class) ((ParameterizedType) ObjectUtil.checkNotNull(getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        return cls == String.class ? (T) str : (T) this.converter.lookup(str, cls);
    }
}
