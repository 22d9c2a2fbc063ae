/*
 * Exchanges a code for a session on a background thread. It posts to the exchange endpoint with
 * CSRF headers, reads the JSON "result" and logs in with the whole object when the result is "ok".
 * The result string goes to the callback's onMessage. An empty response or a parse failure becomes
 * a NoNetError event instead. setCallback must be called before exchange, because onPostExecute
 * uses the callback unchecked.
 */
package session;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.login2.LoginManager;
import app.callback2.ResultCallback;
import app.cloud4.CloudConfig;
import app.context.ContextHolder;
import net.ui.text.OkHttpHelper;
import login.LoginResult;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class SessionExchangeTask extends AsyncTask<String, Void, String> {
    private ResultCallback callback;

    public SessionExchangeTask() {
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first argument is used.
        String code = strings[0];
        String res;

        res = fetchSession(code);
        if (TextUtils.isEmpty(res)) {
            return null;
        }

        JsonParser jsonParser = new JsonParser();
        JsonObject data;
        String session;
        try {
            data = jsonParser.parse(res).getAsJsonObject();
            session = data.get("result").getAsString();
        } catch (RuntimeException e) {
            return null;
        }

        if (session.equals("ok")) {
            LoginManager.login(data, ContextHolder.getContext());
        }
        res = session;

        return res;
    }


    @Override
    protected void onPostExecute(String s) {
        if (TextUtils.isEmpty(s)) {
            callback.onEvent(LoginResult.NoNetError.INSTANCE);
        } else {
            callback.onMessage(s);
        }
    }

    private String fetchSession(String sid) {
        // The sid is appended to the path as given, with no encoding.
        String url = String.format("%s%s%s", "https://account.example", "/api/session/exchange/", sid);
        Map<String, String> header = CloudConfig.headersWithCsrf(url, null);
        return OkHttpHelper.newPostBuilder().setUrl(url).setHeaders(header).build().executeAsString();
    }

    public void cancelTask() {
        // Passing false lets a running request finish. AsyncTask then skips onPostExecute, so the
        // callback is not called.
        cancel(false);
    }

    public void exchange(String sid) {
        execute(sid);
    }
}
