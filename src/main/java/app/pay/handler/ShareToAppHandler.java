/*
 * Handles share_to_specify_app. It shares the given text to one named app by finding that app's
 * activity for plain-text ACTION_SEND among the activities that can resolve it, then starting an
 * explicit intent to it. Missing input, an app with no matching activity, or an intent that does
 * not resolve each gets error -1.
 */
package app.pay.handler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.norvavio.kspaybase.R;
import cn.norvavio.kspaybase.webView.JsCallContext;
import com.google.gson.reflect.TypeToken;
import s3.JsApiHandler;
import s3.JsRequest;

import java.util.List;

public final class ShareToAppHandler implements JsApiHandler {

    private static final class ShareRequest {
        @SerializedName("package_name")
        @Expose
        public String packageName;

        @SerializedName("content")
        @Expose
        public String content;
    }

    @Override
    public void handle(JsRequest request, JsCallContext callContext) {
        final ShareRequest shareRequest = (ShareRequest) request.parseParams(new TypeToken<ShareRequest>() {
        }.getType());
        // Both package_name and content must be non-empty, otherwise error -1 is sent.
        if (shareRequest == null || TextUtils.isEmpty(shareRequest.packageName) || TextUtils.isEmpty(shareRequest.content)) {
            callContext.sendError(-1, null);
            return;
        }
        Activity activity = callContext.getActivity();
        PackageManager pm = activity.getPackageManager();
        Intent intent = createShareIntent();
        // This lists only activities that accept the ACTION_SEND text/plain intent and match the
        // default category.
        List<ResolveInfo> appLists = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String targetName = null;
        for (int i = 0; i < appLists.size(); i++) {
            String packageNameTmp = appLists.get(i).activityInfo.packageName;
            // The package name match ignores case, and the first match wins. Its activity class
            // name becomes the explicit target.
            if (shareRequest.packageName.equalsIgnoreCase(packageNameTmp)) {
                targetName = appLists.get(i).activityInfo.name;
                break;
            }
        }
        if (targetName == null) {
            callContext.sendError(-1, null);
            return;
        }
        // A fresh intent is built, so the query intent is not changed.
        Intent shareIntent = createShareIntent();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.public_share));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareRequest.content);
        // The package name comes from the request as written, while the class name comes from the
        // matched activity.
        shareIntent.setClassName(shareRequest.packageName, targetName);
        // The resolve check guards startActivity against an unresolvable target. On success, the
        // reply is sent with a null body once the activity has started.
        if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(shareIntent);
            callContext.sendSuccess(null);
        } else {
            callContext.sendError(-1, null);
        }
    }

    @Override
    public String getName() {
        return "share_to_specify_app";
    }

    /**
     * Shared builder for the plain-text send intent. It is used both for the query and for the
     * final share, so the two always match.
     */
    public static Intent createShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

}
