/*
 * Shows pop layers for an activity. The logic processor picks the render props that match the
 * activity, and the render engine draws each one. A layer with no anchor ids is drawn at once.
 * Otherwise a global layout listener on the decor view runs on each layout pass. It finds the
 * anchor views by resource id or by the text of a string resource. It draws next to anchors that
 * are fully visible, now or after a delay. For a hidden anchor it attaches a one-time
 * layout-change listener. The global listener removes itself once a filter trips or the count of
 * renders reaches the count of ids.
 */
package cn.norvavio.globalpop.core.dispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.core.processor.LogicProcessor;
import cn.norvavio.globalpop.core.render.RenderEngine;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KThreadUtil;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityDispatcher extends BaseDispatcher implements IActivityDispatcher {

    public static final String TAG = "ActivityDispatcher";

    public ActivityDispatcher(LogicProcessor logicProcessor, RenderEngine renderEngine) {
        super(logicProcessor, renderEngine);
    }

    @Override
    public void dispatch(final Activity activity) {
        // The processor returns the render props matched to this activity. A null or empty list
        // means there is nothing to show, so dispatch stops.
        List<RenderProps> listRenderProps = mLogicProcessor.matchActivity(activity);
        if (listRenderProps == null || listRenderProps.size() == 0) {
            return;
        }
        // Each matched props is handled on its own, so one activity can get several layers, each
        // with its own layout listener.
        for (final RenderProps renderProps : listRenderProps) {
            tryRenderPopLayer(activity, renderProps);
        }

    }

    private void tryRenderPopLayer(final Activity activity, final RenderProps renderProps) {
        // Props without a pop-layer item are skipped, since every later step reads that item's
        // fields.
        if (renderProps == null || renderProps.getPopLayerItem() == null) {
            return;
        }
        DebugLog.d(TAG, "dispatch success");
        // With neither a view id nor a string id to anchor to, the layer is drawn at once against
        // the activity alone.
        if (TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewId) && TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewStringId)) {
            mRenderEngine.render(activity, renderProps);
        } else {
            // 监听布局变化，等待挂靠的控件出现
            View view = activity.getWindow().getDecorView();
            // The listener stays on the decor view across layout passes until a filter check or
            // the render count removes it.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                // Anchors that already carry a layout-change listener, so a hidden anchor seen on
                // many passes gets only one.
                List<View> attachViewList = Collections.synchronizedList(new ArrayList<View>());

                // Renders made by this listener. A delayed render counts only after its runnable
                // has run.
                int renderTimes = 0;

                // Anchors whose delayed render is still waiting, so layout passes during the delay
                // do not post it again.
                List<View> pendingViewList = new ArrayList<View>();

                // Draws next to one anchor, either now or after delayTime. No dialog is passed on
                // this path, and in both branches the relate-view filter can stop the render.
                private void renderPopLayer(Activity activity, Dialog dialog, final View targetView, final RenderProps props) {
                    if (props.getPopLayerItem().delayTime > 0) {
                        if (pendingViewList.contains(targetView)) {
                            return;
                        }
                        pendingViewList.add(targetView);
                        KThreadUtil.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared first, so a later layout pass may post again even if
                                // this run draws nothing.
                                pendingViewList.remove(targetView);
                                // The anchor is checked again because it may have been hidden
                                // during the delay.
                                if (!Utils.isTotalVisible(targetView)) {
                                    return;
                                }

                                if (!mRenderEngine.needFilterByRelateView(activity, null, props)) {
                                    mRenderEngine.render(activity, dialog, targetView, props);
                                    renderTimes++;
                                }
                            }
                        }, props.getPopLayerItem().delayTime);
                    } else {
                        if (!mRenderEngine.needFilterByRelateView(activity, null, props)) {
                            mRenderEngine.render(activity, dialog, targetView, props);
                            renderTimes++;
                        }
                    }

                }

                // 控件挂靠
                @Override
                public void onGlobalLayout() {
                    DebugLog.d(TAG, "onGlobalLayout to find " + renderProps.getPopLayerItem().attachViewId);
                    // Checked on every pass: once the interval-count or behind filter trips, the
                    // global listener removes itself and stops looking for anchors.
                    if (mLogicProcessor.shouldFilterByIntervalCount(renderProps.getPopLayerItem()) || mLogicProcessor.shouldFilterByBehind(renderProps.getPopLayerItem())) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    String[] arrIds;
                    // A string-id list, when set, wins over the view-id list. Either is
                    // comma-separated, so "a,b" gives two ids and needs two counted renders before
                    // the listener is removed.
                    if (TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewStringId)) {
                        arrIds = renderProps.getPopLayerItem().attachViewId.split(",");
                    } else {
                        arrIds = renderProps.getPopLayerItem().attachViewStringId.split(",");
                    }
                    for (String id : arrIds) {
                        View locateView = null;
                        // In string mode each id names a string resource, and views showing its
                        // text are collected. If attachViewId is also set, it is used whole as one
                        // resource name to pick among them, and the last match wins. Otherwise the
                        // first text match is taken.
                        if (!TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewStringId)) {
                            // 找到挂靠的View
                            String viewStringId = SampleDataParser.res2String(activity, id);
                            ArrayList<View> mTextViews = new ArrayList<>();
                            activity.getWindow().getDecorView().findViewsWithText(mTextViews, viewStringId, View.FIND_VIEWS_WITH_TEXT);
                            if (!TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewId)) {
                                for (View mTextView : mTextViews) {
                                    if (mTextView.getId() == activity.getResources().getIdentifier(renderProps.getPopLayerItem().attachViewId, "id", activity.getPackageName())) {
                                        locateView = mTextView;
                                    }
                                }
                            } else {
                                if (mTextViews.size() > 0) {
                                    locateView = mTextViews.get(0);
                                }
                            }
                        } else if (!TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewId)) {
                            // In view-id mode the id is a resource name, resolved within the app
                            // package and looked up in the activity.
                            int viewId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
                            locateView = activity.findViewById(viewId);
                        }
                        // A missing anchor ends the whole pass, skipping any later ids and the
                        // removal check, so the listener waits for the next layout.
                        if (locateView == null) {
                            return;
                        }
                        // A fully visible anchor is drawn now. A hidden one waits for its own
                        // layout changes.
                        if (Utils.isTotalVisible(locateView)) {
                            renderPopLayer(activity, null, locateView, renderProps);
                        } else {
                            // The list keeps a hidden anchor from getting a second layout-change
                            // listener on later passes.
                            if (!attachViewList.contains(locateView)) {
                                attachViewList.add(locateView);
                                final View realTargetView = locateView;
                                locateView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        // Draws only when the view is fully visible and none of
                                        // the three filters objects. Otherwise it keeps listening.
                                        if (Utils.isTotalVisible(v) && !mRenderEngine.needFilterByRelateView(activity, null, renderProps) && !mLogicProcessor.shouldFilterByIntervalCount(renderProps.getPopLayerItem()) && !mLogicProcessor.shouldFilterByBehind(renderProps.getPopLayerItem())) {
                                            // Removed before drawing, so this anchor's listener
                                            // triggers at most one render.
                                            realTargetView.removeOnLayoutChangeListener(this);
                                            renderPopLayer(activity, null, v, renderProps);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // Once renders reach the number of ids, the listener is removed. Delayed
                    // renders raise the count later, so removal then happens on a later pass.
                    if (renderTimes >= arrIds.length) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

}
