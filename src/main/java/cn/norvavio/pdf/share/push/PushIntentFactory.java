/*
 * Turns push payloads into the Intent that a notification or a launched activity should start. The
 * payload's Typed code picks the branch. Code 1 builds a page intent, code 2 adds extras to the
 * app's launch intent, and a missing payload gives the plain launch intent. resolveIntent applies
 * this to an activity's "push" JSON extra, and otherwise falls back to a notify configuration read
 * from the intent.
 */
package cn.norvavio.pdf.share.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import log.Logger;
import app.model4.Typed;

import cn.norvavio.pdf.share.remoteconfig.RemoteConfigBase;

import com.google.gson.Gson;

public class PushIntentFactory {
    private static final String TAG = "g";

    /**
     * A parse failure is logged and returns null, so bad JSON is handled like an absent payload.
     */
    public static <T> T fromJson(String jsonString, Class<T> classOfT) {
        try {
            return new Gson().fromJson(jsonString, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Returns null when the package has no launcher activity. NEW_TASK lets the intent start from
     * a non-activity context such as the messaging service.
     */
    private static Intent getLaunchIntent(Context context) {
        Intent defaultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (null != defaultIntent) {
            defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return defaultIntent;
    }

    /**
     * Unknown type codes return null, and PushServer shows no notification for a null intent.
     */
    public static Intent createIntent(Context context, Typed pushPayload) {
        if (pushPayload == null) {
            return getLaunchIntent(context);
        }

        switch (pushPayload.getType()) {
            case 1:
                return createPageIntent(context, (PagePushPayload) pushPayload);
            case 2:
                return createInfoIntent(context, (InfoPushPayload) pushPayload);
        }

        return null;
    }

    private static Intent createInfoIntent(Context context, InfoPushPayload infoPushPayload) {
        Intent intent = getLaunchIntent(context);
        intent.putExtra("type", infoPushPayload.getPushType());
        intent.putExtra("info", infoPushPayload.getInfo());
        return intent;
    }

    /**
     * With a local link, PushActivity opens with the link as "push_url". With any other link, the
     * intent is ACTION_VIEW for that link. Without a link, page is used as a class name inside
     * this package. With neither, the result is null.
     */
    private static Intent createPageIntent(Context context, PagePushPayload pagePushPayload) {
        Intent intent = null;
        PushLink uri = pagePushPayload.getUri();
        String page = pagePushPayload.getPage();
        if (uri != null) {
            if (uri.getLocal()) {
                intent = new Intent(context, PushActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push_url", uri.getLink());
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getLink()));
            }
        } else if (!TextUtils.isEmpty(page)) {
            intent =  new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), page));
        }
        return intent;
    }

    /**
     * The "push" extra is always parsed as PagePushPayload, so only the page branch of
     * createIntent is reached. If that gives nothing and the intent has a "type" extra, a click is
     * logged. The notify configuration is then attached to defaultIntent, which is modified in
     * place and returned.
     */
    public static Intent resolveIntent(Activity activity, Intent defaultIntent) {
        if (activity == null) return null;
        Intent intent = activity.getIntent();
        if (intent == null) return null;
        BaseBundle bundle = intent.getExtras();
        String pushString = null;
        if (null != bundle) {
            pushString = (String) bundle.get("push");
            Logger.debug("pushString", "JSON ---> " + pushString);
        }

        Typed pushPayload = null;
        if (!TextUtils.isEmpty(pushString)) {
            pushPayload = fromJson(pushString, PagePushPayload.class);
        }

        Intent targetIntent = null;
        if (pushPayload != null) {
            targetIntent = createIntent(activity, pushPayload);
        }

        if (targetIntent == null && intent.hasExtra("type")) {
            NotifyLogger.newBuilder().setAction("click").send();
            RemoteConfigBase config = NotifyHelper.parseIntent(intent);
            if (config != null) {
                defaultIntent.putExtra("notify_config", config);
                targetIntent = defaultIntent;
            }
        }

        return targetIntent;
    }
}
