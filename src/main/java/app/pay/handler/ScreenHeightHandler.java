/*
 * Answers ScreenHeight with four pixel heights taken from the calling activity's window and
 * DisplayUtil: navigation bar, visible window area, status bar and full screen.
 */
package app.pay.handler;

import android.app.Activity;
import android.graphics.Rect;

import app.context.ContextHolder;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.kspaybase.webView.JsCallContext;
import s3.JsApiHandler;
import s3.JsRequest;

import org.json.JSONObject;

public class ScreenHeightHandler implements JsApiHandler {

    @Override
    public void handle(JsRequest request, JsCallContext callContext) {
        try {
            Activity activity = callContext.getActivity();
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // This is the height of the visible display frame of the decor view, which leaves out
            // areas such as the status bar.
            int activityHeight = rect.height();
            // The cast to int drops any fraction of the status bar height.
            int statusBarHeight = (int) DisplayUtil.getStatusBarHeight(activity);
            int deviceHeight = DisplayUtil.getScreenHeight(activity);

            JSONObject jsonObject = new JSONObject();
            // The navigation bar height is read from the resources of the held application
            // context, not from the activity.
            jsonObject.put("navigationBarHeight", DisplayUtil.getNavigationBarHeightFromResources(ContextHolder.getContext()));
            jsonObject.put("activityHeight", activityHeight);
            jsonObject.put("statusBarHeight", statusBarHeight);
            jsonObject.put("deviceHeight", deviceHeight);
            callContext.sendSuccess(jsonObject);
        } catch (Exception e) {
            // Any failure, such as a null activity or a JSON error, is reported with the
            // exception's message.
            callContext.sendError(16712191, e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "ScreenHeight";
    }

}
