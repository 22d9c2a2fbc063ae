package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import report.PayReporter;

/**
 * The services the pay web module and the pay script handlers reach through one instance. The app
 * hands each one in when it sets the pay module up; until then a getter answers null.
 */
public final class AccountInfo {

    public interface Session {
        boolean isLoggedIn();

        String getToken();

        String getUserName();

        boolean isPremium();

        /** Runs onLoggedIn once the user is logged in, at once when already so. */
        void login(Activity activity, Runnable onLoggedIn);
    }

    public interface Shop {
        String getItemsJson();
    }

    public interface Analytics {
        void logEvent(String eventName, Bundle params);
    }

    public interface DeviceHelper {
        /** The device description as a JSON object string. */
        String getDeviceInfo(Context context);
    }

    public interface PayDelegate extends DeviceHelper {
        void startPaymentPage(Activity activity, String module, String func, String position,
                              String funcType, String paidFeatures, String subPaidFeatures);
    }

    public interface EmailSupport {
        String getSendEmailText();

        void sendEmail(Activity activity);
    }

    public interface UserManager {
        boolean isPaidUser();
    }

    private static final AccountInfo INSTANCE = new AccountInfo();

    private Context context;
    private Session session;
    private Shop shop;
    private Analytics analytics;
    private PayDelegate payDelegate;
    private EmailSupport emailSupport;
    private UserManager userManager;

    public static AccountInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, Session session, Shop shop, Analytics analytics,
                                  PayDelegate payDelegate, EmailSupport emailSupport, UserManager userManager) {
        this.context = context.getApplicationContext();
        this.session = session;
        this.shop = shop;
        this.analytics = analytics;
        this.payDelegate = payDelegate;
        this.emailSupport = emailSupport;
        this.userManager = userManager;
    }

    public Context getContext() {
        return context;
    }

    public Session getSession() {
        return session;
    }

    public Shop getShop() {
        return shop;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public DeviceHelper getDeviceHelper() {
        return payDelegate;
    }

    public PayDelegate getPayDelegate() {
        return payDelegate;
    }

    public EmailSupport getEmailSupport() {
        return emailSupport;
    }

    /** Pay-flow events go to the app's analytics, with the reason as the "reason" parameter. */
    public PayReporter getPayReporter() {
        final Analytics events = analytics;
        if (events == null) {
            return null;
        }
        return (event, reason) -> {
            Bundle params = new Bundle();
            params.putString("reason", reason);
            events.logEvent(event, params);
        };
    }

    public UserManager getUserManager() {
        return userManager;
    }
}
