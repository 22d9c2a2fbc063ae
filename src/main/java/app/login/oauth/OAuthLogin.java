/*
 * Starts a third-party login. startLogin posts a token naming the subclass's provider to the OAuth
 * URL endpoint, and LoginCallback either shows a failure toast or opens RegisterActivity with the
 * URL the server returns. Subclasses only supply the provider string. The Activity is held through
 * a WeakReference, so a pending request doesn't keep it alive, and results are dropped once it is
 * gone.
 */
package app.login.oauth;

import android.app.Activity;

import app.cloud4.CloudConfig;
import app.model3.ConfigResult;
import app.model3.LoginToken;
import app.bridge.DefaultServiceLocator;
import app.bridge.ServiceLocator;
import net.melsatia.JsonCallback;
import net.ui.text.OkHttpHelper;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.lang.ref.WeakReference;

public abstract class OAuthLogin {

    private WeakReference<Activity> activityRef;

    public OAuthLogin(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Always returns true at once; the outcome arrives later through LoginCallback.
     */
    public final boolean startLogin() {
        String token = GsonUtils.toJson(new LoginToken(getProvider(), "1"));
        // The host comes from the account.office.host system property, with a local default, and
        // the provider fills the utype parameter.
        String url = String.format("%s/api/v3/oauth/url?utype=%s&keeponline=1&lt=android_pdf_signin", System.getProperty("account.office.host", "http://localhost:8087"), getProvider());
        OkHttpHelper.newPostBuilder().setUrl(url).setHeaders(CloudConfig.headersWithCsrf(url, token)).build().enqueue(
                new LoginCallback(new DefaultServiceLocator())
        );
        return true;
    }

    protected abstract String getProvider();

    private class LoginCallback extends JsonCallback<ConfigResult> {

        LoginCallback(ServiceLocator locator) {
            super(locator);
        }

        @Override
        public void onFailure(okhttp3.Call call, int id) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ToastUtil.show(activity, activity.getString(R.string.login_account_failed_check_account_and_password));
        }


        @Override
        public void onResponse(ConfigResult result) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            RegisterActivity.launch(result.getUrl(), activity.getString(R.string.login_account_sign), "login", getProvider());
        }
    }
}
