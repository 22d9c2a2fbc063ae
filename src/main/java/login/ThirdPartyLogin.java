/*
 * Wraps a provider LoginService and turns its outcome into an app login. The constructor registers
 * this object as both of the provider's listeners, so success, failure and finished results all
 * reach handleResult. A failure, or a success while disabled, is reported at once to the
 * ResultCallback and the login report. A success while enabled starts a LoginTask, which posts the
 * account to the account server on a background thread and, on an "ok" reply, completes the login
 * through LoginManager before reporting on the main thread. The availability checks, presenter and
 * activity results are passed straight to the provider.
 */
package login;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.callback2.LoginConfig;
import app.callback2.ResultCallback;
import app.cloud4.CloudConfig;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.Logger;
import app.login2.LoginManager;
import app.model3.LoginToken;

import cn.norvavio.pdf.share.util.GsonUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.ref.SoftReference;

import login.report.LoginReport;

import net.ui.text.OkHttpHelper;

public class ThirdPartyLogin implements LoginService, LoginService.LoginStateListener, LoginService.LoginResultListener {
    /**
     * The wrapped provider; the constructor calls it at once, so it must not be null.
     */
    private LoginService loginView;
    /**
     * Gets onMessage on success and onEvent with a LoginResult on failure; handleResult and
     * LoginTask check it for null before each call.
     */
    private ResultCallback callback;
    /**
     * Source tag sent to the login report as refer and handed to each LoginTask.
     */
    private String fromSource;
    /**
     * When false, a provider success is reported as finished with "ok" and no server exchange
     * takes place.
     */
    private boolean enabled = true;
    /**
     * The latest task started by handleResult; onResult cancels and clears it.
     */
    private LoginTask loginTask;

    /**
     * The provider's listeners are set here, before any login can start, so none of its results
     * can bypass handleResult.
     */
    public ThirdPartyLogin(LoginService loginView, ResultCallback callback, String fromSource) {
        this.loginView = loginView;
        this.callback = callback;
        loginView.setEventListener(this);
        loginView.setLoginListener(this);
        this.fromSource = fromSource;
    }

    /**
     * Empty, so a listener passed here is never called; results reach only the ResultCallback.
     */
    @Override
    public void setLoginListener(LoginResultListener loginListener) {

    }

    @Override
    public void setEventListener(LoginStateListener eventListener) {

    }

    @Override
    public void onLoginFinished(String from, app.callback2.LoginResult result) {
        handleResult(from, result);
    }

    @Override
    public void onLoginSuccess(String accountName, String from) {
        // Carries the account name into handleResult, which uses it to choose the success path.
        app.callback2.LoginResult loginResult = new app.callback2.LoginResult();
        loginResult.setAccountName(accountName);
        handleResult(from, loginResult);
    }

    @Override
    public void onLoginFailed(String from, LoginResult result) {
        // Carries the provider's failure into handleResult as the result's inner LoginResult.
        app.callback2.LoginResult loginResult = new app.callback2.LoginResult();
        loginResult.setResult(result);
        handleResult(from, loginResult);
    }

    /**
     * The server exchange receives a LoginToken built from the provider's source name and account.
     * Both report paths send the full result, so the report sees the account or the failure.
     */
    private void handleResult(String from, app.callback2.LoginResult result) {
        if (result.hasAccountName()) {
            // 登录成功
            if (enabled) {
                // 调用自家登录方式登陆
                LoginToken loginToken = new LoginToken(from, result.getAccountName());
                // Exchanges the account for a server login on the shared AsyncTask thread pool.
                // Any earlier loginTask reference is replaced.
                loginTask = new LoginTask(callback, getPresenter(), fromSource, result);
                loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginToken);
            } else {
                if (callback != null) {
                    callback.onMessage("ok");
                }
                new LoginReport.LoginStatusBuilder()
                        .setStatus("success")
                        .setRefer(fromSource)
                        .setResult(result)
                        .send();
            }
        } else {
            LoginResult loginResult = result.getResult();
            // A result with neither an account name nor an inner failure is treated as
            // UnknownError.
            if (loginResult == null) {
                loginResult = LoginResult.UnknownError.INSTANCE;
            }
            if (callback != null) {
                callback.onEvent(loginResult);
            }
            new LoginReport.LoginStatusBuilder()
                    .setStatus("fail")
                    .setRefer(fromSource)
                    .setResult(result)
                    .send();
        }
    }

    @Override
    public boolean isAvailable() {
        return loginView.isAvailable();
    }

    @Override
    public boolean isSupportedType(int type) {
        return loginView.isSupportedType(type);
    }

    @Override
    public boolean canLogin() {
        return loginView.canLogin();
    }

    @Override
    public LoginConfig getPresenter() {
        return loginView.getPresenter();
    }

    @Override
    public void onResult(Boolean result) {
        // LoginTask.cancel() is empty, so a task already running still finishes and still reports
        // to its callback; only this reference is dropped.
        if (loginTask != null) {
            loginTask.cancel();
        }
        loginTask = null;
        if (loginView != null) {
            loginView.onResult(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty; tryLogin is the method that starts the provider's login.
     */
    @Override
    public void startLogin() {

    }

    public boolean tryLogin() {
        // When the provider cannot log in, reports GoogleServiceError and returns false. Otherwise
        // starts the provider's login, then returns true.
        if (!loginView.canLogin()) {
            callback.onEvent(LoginResult.GoogleServiceError.INSTANCE);
            return false;
        }
        loginView.startLogin();
        return true;
    }

    /**
     * Read when the next provider success arrives; a task already started is not affected.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Static, so it holds no reference to the outer object. The callback is held only through a
     * SoftReference that the collector may clear; when it has been cleared, onPostExecute still
     * sends the report but skips the callback.
     */
    private static class LoginTask extends AsyncTask<LoginToken, Void, Pair<Boolean, String>> {
        private SoftReference<ResultCallback> callbackRef = new SoftReference<>(null);
        private LoginConfig helper;
        private String sourceTag;
        private app.callback2.LoginResult requestData;

        private LoginTask(ResultCallback callback, LoginConfig helper, String sourceTag, app.callback2.LoginResult requestData) {
            this.callbackRef = new SoftReference<>(callback);
            this.helper = helper;
            this.sourceTag = sourceTag;
            this.requestData = requestData;
        }


        public void cancel() {
            //do nothing.
        }

        private String requestToken(String requestBody) {
            // The CSRF headers are computed from this url and the body, so both must be final
            // before the headers are built.
            // The account server: this machine, unless "account.office.host" names another.
            String url = String.format("%s%s", System.getProperty("account.office.host", "http://localhost:8087"), "/api/v3/oauth/mobile");
            // Any exception thrown while the request is built or run propagates to doInBackground,
            // which keeps it for the failure message.
            return OkHttpHelper.newMultipartBuilder()
                    .url(url)
                    .setMediaType(OkHttpHelper.JSON_MEDIA_TYPE)
                    .setContent(requestBody)
                    .setHeaders(CloudConfig.headersWithCsrf(url, requestBody))
                    .build()
                    .executeAsString();
        }


        @Override
        protected Pair<Boolean, String> doInBackground(LoginToken... params) {
            // Only the first token is read; handleResult passes exactly one.
            LoginToken loginToken = params[0];
            boolean result = false;
            Throwable t = null;
            String json = GsonUtils.toJson(loginToken);
            String res = null;
            try {
                res = requestToken(json);
            } catch (Throwable tt) {
                t = tt;
                if (!BuildConfig.DEBUG) {
                    tt.printStackTrace();
                }
            }
            String msg = null;
            // Empty covers both null and "". The exception's message can itself be null, and
            // onPostExecute then maps it to UnknownError.
            if (TextUtils.isEmpty(res)) {
                if (t != null) {
                    msg = t.getMessage();
                } else {
                    msg = "response is null";
                }
                return new Pair<>(result, msg);
            } else {
                try {
                    JsonParser parser = new JsonParser();
                    JsonReader jsonReader = new JsonReader(new StringReader(res));
                    // Lenient parsing accepts bodies that are not strict JSON. A top level that is
                    // not an object still throws from getAsJsonObject and is caught below.
                    jsonReader.setLenient(true);
                    JsonObject json1 = parser.parse(jsonReader).getAsJsonObject();
                    jsonReader.close();
                    // A missing result field makes get return null, and the NullPointerException
                    // that follows becomes the message in the catch.
                    msg = json1.get("result").getAsString();
                    result = TextUtils.equals(msg, "ok");

                    if (result) {
                        // Completes the local login here on the background thread, before
                        // onPostExecute reports success.
                        LoginManager.loginWithConfig(json1, ContextHolder.getContext(), helper, requestData);
                    }
                } catch (Exception ex) {
                    Logger.d("ThirdLogin", "login error: " + ex.getMessage());
                    msg = ex.getMessage();
                }
                return new Pair<>(result, msg);
            }
        }

        @Override
        protected void onPostExecute(final Pair<Boolean, String> result) {
            super.onPostExecute(result);

            boolean succ = result.first;
            String msg = result.second;
            ResultCallback callback = callbackRef.get();
            if (succ) {
                if (callback != null) {
                    callback.onMessage(msg);
                }
                new LoginReport.LoginStatusBuilder()
                        .setStatus("success")
                        .setRefer(sourceTag)
                        .setResult(requestData)
                        .setResponseCode(msg)
                        .send();
                return;
            }
            LoginResult loginResult;

            if (msg == null) {
                loginResult = LoginResult.UnknownError.INSTANCE;
            } else {
                loginResult = new LoginResult.CustomError(msg);
            }
            if (callback != null) {
                callback.onEvent(loginResult);
            }
            new LoginReport.LoginStatusBuilder()
                    .setStatus("fail")
                    .setRefer(sourceTag)
                    .setResult(requestData)
                    .setResponseCode(loginResult.getMessageOrDefault())
                    .send();
        }
    }
}
