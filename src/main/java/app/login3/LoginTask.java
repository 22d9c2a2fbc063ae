/*
 * Signs a user in with email and password off the main thread and reports the outcome.
 * doInBackground posts the credentials as JSON, reads the reply's "result" field and stores the
 * login through LoginManager only when it is "ok". onPostExecute then logs the outcome and routes
 * it to the callback. A missing or unreadable reply becomes null, which the callback sees as a
 * network error; any other string, including refusals, is passed on as a message.
 */
package app.login3;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.pdf.share.util.LoginHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.net.ssl.SslHttpClient;
import app.cloud4.CloudConfig;
import app.cloud4.CloudHttpResult;
import app.context.ContextHolder;
import app.login2.LoginManager;
import app.callback2.ResultCallback;
import login.LoginResult;
import login.report.LoginReport;
import login.report.LoginTypeMapper;

public class LoginTask extends AsyncTask<String, Void, String> {

    private final ResultCallback callback;
    private final String email;
    private final String password;

    public LoginTask(String email, String password, ResultCallback callback) {
        this.callback = callback;
        this.email = email;
        this.password = password;
    }

    /**
     * Returns the reply body unwrapped by CloudHttpResult, or an empty string when building,
     * sending or reading the request throws, so callers test for emptiness instead of catching.
     */
    private static String signIn(String email, String password) {
        try {
            // The account server: this machine, unless "account.office.host" names another.
            final String url = String.format("%s%s", System.getProperty("account.office.host", "http://localhost:8087"), "/api/signin");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("account", email);
            jsonObject.addProperty("password", password);

            // The CSRF headers are built from the same URL and body string that are posted, so
            // both must stay identical.
            final String response = SslHttpClient.post(url, CloudConfig.headersWithCsrf(url, jsonObject.toString()), jsonObject.toString());
            return new CloudHttpResult(response).getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects the email at params[0] and the password at params[1], the order in which
        // startLogin passes them.
        final String json = signIn(params[0], params[1]);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JsonObject data;
        String result;
        try {
            data = new JsonParser().parse(json).getAsJsonObject();
            result = data.get("result").getAsString();
        } catch (RuntimeException e) {
            // A body that is not an object with a result is reported like a failed request.
            e.printStackTrace();
            return null;
        }
        if (result.equals("ok")) {
            LoginManager.login(data, ContextHolder.getContext());
        }
        return result;
    }

    public boolean startLogin()
    {
        // An AsyncTask instance can run only once, so each login attempt needs a new LoginTask;
        // the true return does not reflect the outcome.
        execute(email, password);
        return true;
    }

    @Override
    protected void onPostExecute(final String result) {
        if (TextUtils.isEmpty(result)) {
            LoginReport.logLoginStatusNormal("fail","fail","email", LoginTypeMapper.typeName(LoginHelper.requestCode));
            callback.onEvent(LoginResult.NoNetError.INSTANCE);
        } else {
            if (result.equals("ok")) {
                LoginReport.logLoginStatusNormal("success",result,"email", LoginTypeMapper.typeName(LoginHelper.requestCode));
            } else {
                LoginReport.logLoginStatusNormal("fail",result,"email", LoginTypeMapper.typeName(LoginHelper.requestCode));
            }

            callback.onMessage(result);
        }
    }
}
