/*
 * Answers is_app_install by checking, for each package name in the request's app_list, whether it
 * is installed. The installed flags are written back into the parsed request objects, and the
 * whole request is serialized back as the success reply.
 */
package app.pay.handler;

import android.content.Context;

import app.context.ContextHolder;
import app.log.ExecutorProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.norvavio.kspaybase.webView.JsCallContext;
import com.google.gson.reflect.TypeToken;
import lombok.SneakyThrows;
import s3.JsApiHandler;
import s3.JsRequest;
import ui.statusbar.AppInstallChecker;

import org.json.JSONObject;

public final class IsAppInstalledHandler implements JsApiHandler {

    @Override
    @SneakyThrows
    public void handle(JsRequest request, JsCallContext callContext) {
        final AppListRequest requestParams = (AppListRequest) request.parseParams(new TypeToken<AppListRequest>() {
        }.getType());
        // A missing, unparsable or empty app_list is answered with error -1 and a null message.
        if (requestParams == null || requestParams.appList == null || requestParams.appList.length <= 0) {
            callContext.sendError(-1, null);
            return;
        }

        final Context context = ContextHolder.getContext();
        for (AppListItem app : requestParams.appList) {
            // Each item is updated in place. For example, {"package_name":"p"} goes out as
            // {"package_name":"p","installed":false} when p is absent.
            app.installed = AppInstallChecker.isPackageInstalled(context, app.packageName);
        }
        // The reply is the request object re-serialized with ExecutorProvider.toJson, so it keeps
        // the app_list wrapper and the same order.
        callContext.sendSuccess(new JSONObject(ExecutorProvider.toJson(requestParams)));
    }

    @Override
    public String getName() {
        return "is_app_install";
    }

    private static final class AppListItem {
        @Expose
        @SerializedName("package_name")
        public String packageName;

        @Expose
        @SerializedName("installed")
        public boolean installed;


    }

    private static final class AppListRequest {
        @Expose
        @SerializedName("app_list")
        public AppListItem[] appList;

    }

}
