package cn.norvavio.pdf.share.network.http.callback.handler;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * How a network callback gets its result: the JSON body is read as the callback's type, and the
 * callback runs on the main thread.
 */
public class DefaultCallbackHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public <T> T parse(String body, Type type) {
        return GSON.fromJson(body, type);
    }

    public void deliver(Runnable callback) {
        MAIN.post(callback);
    }
}
