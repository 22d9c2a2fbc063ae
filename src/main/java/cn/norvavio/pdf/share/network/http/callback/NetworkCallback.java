package cn.norvavio.pdf.share.network.http.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.norvavio.pdf.share.network.http.callback.handler.DefaultCallbackHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An OkHttp callback that reads a successful response as T and reports it, a response with an
 * error status as a failure with that status, and an unreadable or missing response as an error.
 * The handler decides how the body is read and on which thread the results arrive.
 */
public abstract class NetworkCallback<T> implements Callback {
    private final DefaultCallbackHandler handler;

    protected NetworkCallback(DefaultCallbackHandler handler) {
        this.handler = handler;
    }

    public abstract void onSuccess(T data);

    public void onFailure(Call call, int code) {
    }

    public void onError(Call call, Exception e) {
    }

    /** T as written where this callback is created, e.g. SkuInfo in new NetworkCallback<SkuInfo>. */
    private Type resultType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.deliver(() -> onError(call, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                int code = response.code();
                handler.deliver(() -> onFailure(call, code));
                return;
            }
            T data = handler.parse(body != null ? body.string() : "", resultType());
            if (data == null) {
                throw new IOException("Response body is empty or unreadable");
            }
            handler.deliver(() -> onSuccess(data));
        } catch (IOException | RuntimeException e) {
            handler.deliver(() -> onError(call, e));
        }
    }
}
