/*
 * Builds three adapters over the app's own helpers and passes them to AccountInfo in one init
 * call, together with a shop-data supplier, the analytics tracker and a premium check.
 * VipPayConfig is registered afterwards. The session answers login questions through LoginHelper
 * and reads the session id and account name from AppPreferences. Premium status, in the session
 * and in the last init argument, comes from EditorPayUtil.isVip. Each getter reads current state
 * when called, so later login or purchase changes are seen without calling init again.
 */
package cn.norvavio.pdf.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import account.AccountInfo;
import app.analytics.Analytics;
import app.comment.VipPayConfig;
import app.net.ShopWindowCache;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.DeviceInfo;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.MailUtil;

/** Sets the pay web module up: hands the app's login, purchase state, shop, analytics and mail to AccountInfo. */
public final class PayModule {

    private PayModule() {
    }

    public static void init(final Application app) {
        AccountInfo.Session session = new AccountInfo.Session() {
            @Override
            public boolean isLoggedIn() {
                return LoginHelper.isLoggedIn();
            }

            @Override
            public String getToken() {
                // When logged out, the token is null but the user name is an empty string.
                return isLoggedIn() ? AppPreferences.getInstance().getWpsSid() : null;
            }

            @Override
            public String getUserName() {
                return isLoggedIn() ? AppPreferences.getInstance().getAccountName() : "";
            }

            @Override
            public boolean isPremium() {
                return EditorPayUtil.isVip();
            }

            @Override
            public void login(Activity activity, Runnable onLoggedIn) {
                // If already logged in, the callback runs at once; otherwise it is handed to
                // LoginHelper.loginAndRun.
                if (isLoggedIn()) {
                    onLoggedIn.run();
                } else {
                    LoginHelper.loginAndRun(activity, onLoggedIn);
                }
            }
        };
        AccountInfo.PayDelegate payDelegate = new AccountInfo.PayDelegate() {
            @Override
            public String getDeviceInfo(Context context) {
                // A new DeviceInfo is filled from the context and turned into JSON holding only
                // its Expose fields.
                return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        .toJson(new DeviceInfo().init(context));
            }

            @Override
            public void startPaymentPage(Activity activity, String module, String func, String position,
                                         String funcType, String paidFeatures, String subPaidFeatures) {
                new VipPayConfig.VipRouteBuilder().withModule(module).withFunc(func).withPosition(position)
                        .withFuncType(funcType).withPaidFeatures(paidFeatures)
                        .withSubPaidFeatures(subPaidFeatures).navigate(activity);
            }
        };
        AccountInfo.EmailSupport email = new AccountInfo.EmailSupport() {
            @Override
            public String getSendEmailText() {
                return app.getString(R.string.feedback_email);
            }

            @Override
            public void sendEmail(Activity activity) {
                // The recipient is the feedback_email string placed after a mailto: scheme.
                MailUtil.sendMail(activity, Uri.parse("mailto:" + getSendEmailText()), null);
            }
        };
        // The shop supplier serializes ShopWindowCache's pay data list for the premium group anew
        // on each call.
        AccountInfo.getInstance().init(app, session,
                () -> new Gson().toJson(ShopWindowCache.getPayDataList(ShopWindowCache.getPremiumGroupName())),
                Analytics::trackEvent, payDelegate, email, EditorPayUtil::isVip);
        VipPayConfig.register();
    }
}
