/*
 * Base for pop actions: subclasses answer isSupport for a pop type and show the content in invoke.
 * The base resolves the click view and attach view inside a rendered root view. It also keeps
 * rendered content in step with screen rotation. On each rotation, the listener from
 * renderWhenOrientationChange either re-renders through KTangram, first storing the target view's
 * position via RenderEngine, or removes the content. destroy, getRootView and setHostDialog are
 * empty defaults for subclasses to override.
 */
package cn.norvavio.globalpop.invoke;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.core.render.RenderEngine;
import cn.norvavio.globalpop.utils.PopStatUtil;
import cn.norvavio.globalpop.utils.PopViewUtil;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import java.util.ArrayList;

public abstract class BasePopAction {
    public static final String TAG = "BasePopAction";

    /**
     * Shows the pop; each subclass decides what the returned boolean means.
     */
    public abstract boolean invoke(GlobalPop pop, Context context, String content);

    /**
     * Stores the target view's window location (relative to the host view, if any) for rendering.
     */
    private void updateTargetViewLocation(Context context, View popRootView, View targetView, PopLayerItem layerData) {
        try {
            // A layer tied to no view, by neither id nor text, has no position to record.
            if (TextUtils.isEmpty(layerData.attachViewId) && TextUtils.isEmpty(layerData.attachViewStringId)) {
                return;
            }
            int[] location = new int[2];
            if (targetView == null) {
                return;
            }
            // Example: target at window (300, 500) and host at (0, 200) leave location as (300,
            // 300), so the stored target position is relative to the host.
            targetView.getLocationInWindow(location);
            View hostViewId = PopViewUtil.getHostViewId(context, popRootView, layerData);
            if (hostViewId != null) {
                int[] hostViewLoc = new int[2];
                hostViewId.getLocationInWindow(hostViewLoc);
                location[0] -= hostViewLoc[0];
                location[1] -= hostViewLoc[1];
                // The host's own window position is stored unadjusted under its own key, next to
                // the relative target position.
                RenderEngine.putViewLocationInfo(context, hostViewId, "popHostView", layerData.layerId, hostViewLoc);
            }
            RenderEngine.putViewLocationInfo(context, targetView, "popTargetView", layerData.layerId, location);
        } catch (Exception e) {
            // Failures are reported with code 1009 and swallowed, so a failed lookup does not stop
            // the re-render that follows.
            PopStatUtil.stat("popup", layerData == null ? "" : layerData.layerId, 1009, e.getLocalizedMessage());
        }
    }

    /**
     * With clickViewStringId set, the string resource is resolved and views whose text matches it
     * are collected, optionally narrowed to those whose id equals clickViewId. Otherwise
     * clickViewId alone is resolved in the app package and looked up under popRootView. Returns
     * null when neither field is set or nothing matches.
     */
    protected View getClickView(Context context, PopLayerItem layerData, View popRootView) {
        View clickView = null;
        if (!TextUtils.isEmpty(layerData.clickViewStringId)) {
            String clickViewStr = SampleDataParser.res2String(context, layerData.clickViewStringId);
            ArrayList<View> views = new ArrayList<>();
            popRootView.findViewsWithText(views, clickViewStr, View.FIND_VIEWS_WITH_TEXT);
            if (TextUtils.isEmpty(layerData.clickViewId)) {
                if (views.size() > 0) {
                    clickView = views.get(0);
                }
            } else {
                // The loop does not break, so when several text matches carry the id, the last one
                // wins.
                for (View textView : views) {
                    if (textView.getId() == context.getResources().getIdentifier(layerData.clickViewId, "id", context.getPackageName())) {
                        clickView = textView;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(layerData.clickViewId)) {
                int viewId = context.getResources().getIdentifier(layerData.clickViewId, "id", context.getPackageName());
                clickView = popRootView.findViewById(viewId);
            }
        }
        return clickView;
    }

    /**
     * Same lookup as getClickView, driven by attachViewStringId and attachViewId, to find the view
     * the pop is attached to.
     */
    protected View getTargetView(Context context, PopLayerItem layerData, View popRootView) {
        View targetView = null;
        if (!TextUtils.isEmpty(layerData.attachViewStringId)) {
            String clickViewStr = SampleDataParser.res2String(context, layerData.attachViewStringId);
            ArrayList<View> views = new ArrayList<>();
            popRootView.findViewsWithText(views, clickViewStr, View.FIND_VIEWS_WITH_TEXT);
            if (TextUtils.isEmpty(layerData.attachViewId)) {
                if (views.size() > 0) {
                    targetView = views.get(0);
                }
            } else {
                // As in getClickView, the last matching view wins.
                for (View textView : views) {
                    if (textView.getId() == context.getResources().getIdentifier(layerData.attachViewId, "id", context.getPackageName())) {
                        targetView = textView;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(layerData.attachViewId)) {
                int viewId = context.getResources().getIdentifier(layerData.attachViewId, "id", context.getPackageName());
                targetView = popRootView.findViewById(viewId);
            }
        }
        return targetView;
    }

    /**
     * Re-renders the pop content when the orientation changes, or removes it if re-rendering is not wanted.
     */
    protected void renderWhenOrientationChange(GlobalPop globalPop, KTangram KTangram, String content, View popRootView, LinearLayout tg_content_view) {
        // Registered on the root view because rotation triggers a relayout there; the orientation
        // at registration is captured in the field below.
        tg_content_view.getRootView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // Orientation the content was last rendered for; it is updated only after a re-render,
            // so each rotation is handled once.
            int renderOrientation = tg_content_view.getContext().getResources().getConfiguration().orientation;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int newOrientation = tg_content_view.getContext().getResources().getConfiguration().orientation;
                // Layout passes that keep the same orientation do nothing.
                if (renderOrientation != newOrientation) {
                    if (globalPop.needRenderWhenOriChange()) {
                        tg_content_view.removeAllViews();
                        View targetView = getTargetView(globalPop.getContext(), globalPop.getPopLayerItem(), popRootView);
                        // If the pop is anchored by id to a view that is not fully visible after
                        // rotating, the content stays cleared and the listener removes itself, so
                        // later rotations never re-render it.
                        if (!TextUtils.isEmpty(globalPop.getPopLayerItem().attachViewId) && !Utils.isTotalVisible(targetView)) {
                            v.removeOnLayoutChangeListener(this);
                            return;
                        }
                        updateTargetViewLocation(tg_content_view.getContext(), popRootView, targetView, globalPop.getPopLayerItem());
                        // Content is reloaded and the display size is refreshed in dp before
                        // parsing, so the new layout sees the rotated width and height.
                        KTangram.initData(content);
                        KTangramLocalParams.put("tgDisplayWidth", Utils.px2dip(tg_content_view.getContext(), Utils.getDisplayWidth(tg_content_view.getContext())));
                        KTangramLocalParams.put("tgDisplayHeight", Utils.px2dip(tg_content_view.getContext(), Utils.getDisplayHeight(tg_content_view.getContext())));
                        KTangram.parseData2View(tg_content_view);
                        renderOrientation = tg_content_view.getContext().getResources().getConfiguration().orientation;
                    } else {
                        // Without re-render support, the content is emptied and detached from the
                        // root, and the listener unregisters itself.
                        tg_content_view.removeAllViews();
                        // Detaching only happens when the root is a ViewGroup; otherwise the empty
                        // content view stays attached.
                        if (popRootView instanceof ViewGroup) {
                            ((ViewGroup) popRootView).removeView(tg_content_view);
                        }
                        v.removeOnLayoutChangeListener(this);
                    }
                }
            }
        });
    }

    public abstract boolean isSupport(String type);

    /**
     * Subclasses that own a window override this to close it.
     */
    public void destroy() {

    }

    /**
     * Null means the action has no root view to offer.
     */
    public View getRootView() {
        return null;
    }

    public void setHostDialog(Dialog dialog) {

    }
}
