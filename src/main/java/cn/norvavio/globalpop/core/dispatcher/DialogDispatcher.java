/*
 * Shows pop layers inside a dialog. The logic processor matches render props to the dialog's
 * activity and the dialog, and the render engine draws them. A layer with no view id is drawn at
 * once. Otherwise a global layout listener on the dialog's decor view looks up anchors by resource
 * id or by string-resource text within the dialog. It draws next to fully visible anchors, now or
 * after a delay, and waits on layout changes for hidden ones. A shared list of rendered anchors
 * keeps repeated passes from drawing the same anchor twice. The listener removes itself when a
 * filter trips or the renders reach the id count.
 */
package cn.norvavio.globalpop.core.dispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class DialogDispatcher extends BaseDispatcher implements IDialogDispatcher {
    public static final String TAG = "DialogDispatcher";

    public DialogDispatcher(LogicProcessor logicProcessor, RenderEngine renderEngine) {
        super(logicProcessor, renderEngine);
    }

    @Override
    public void dispatch(final Context context, final Dialog dialog) {
        // Only an activity context goes on, since matching, resource lookups and rendering below
        // all take an Activity.
        if (!(context instanceof Activity)) {
            return;
        }
        // A null or empty match list means there is nothing to show for this dialog.
        List<RenderProps> listRenderProps = mLogicProcessor.matchDialog((Activity) context, dialog);
        if (listRenderProps == null || listRenderProps.size() == 0) {
            return;
        }
        // Each matched props is handled on its own, with its own layout listener.
        for (final RenderProps renderProps : listRenderProps) {
            tryRenderPopLayer((Activity) context, dialog, renderProps);
        }
    }

    private void tryRenderPopLayer(final Activity context, final Dialog dialog, final RenderProps renderProps) {
        // Props without a pop-layer item are skipped, since every later step reads that item.
        if (renderProps == null || renderProps.getPopLayerItem() == null) {
            return;
        }
        // Only attachViewId decides anchoring here. Props with a string id but no view id are
        // drawn at once without an anchor.
        if (TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewId)) {
            mRenderEngine.render(context, renderProps);
        } else {
            // 监听布局变化，等待挂靠的控件出现
            View view = dialog.getWindow().getDecorView();
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                // Hidden anchors that already carry a layout-change listener, so each gets only
                // one.
                List<View> attachViewList = Collections.synchronizedList(new ArrayList<View>());
                // Anchors already rendered or waiting on a delayed render.
                List<View> renderedViewList = Collections.synchronizedList(new ArrayList<View>());
                /**
                 * 渲染次数
                 */
                int renderTimes = 0;

                // An anchor already in renderedViewList is skipped, so repeated layout passes do
                // not draw it twice, whether its earlier render was immediate or is still delayed.
                private void renderPopLayer(Activity context, Dialog dialog, final View targetView, final RenderProps props) {
                    if (renderedViewList.contains(targetView)) {
                        return;
                    }
                    if (props.getPopLayerItem().delayTime > 0) {
                        // Added before posting, so passes during the delay treat this anchor as
                        // taken.
                        renderedViewList.add(targetView);
                        KThreadUtil.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the anchor went hidden, or the relate-view filter objects
                                // below, the anchor is released so a later pass can try again.
                                if (!Utils.isTotalVisible(targetView)) {
                                    renderedViewList.remove(targetView);
                                    return;
                                }
                                if (!mRenderEngine.needFilterByRelateView(context, dialog, props)) {
                                    mRenderEngine.render(context, dialog, targetView, props);
                                    renderTimes++;
                                } else {
                                    renderedViewList.remove(targetView);
                                }

                            }
                        }, props.getPopLayerItem().delayTime);
                    } else {
                        if (!mRenderEngine.needFilterByRelateView(context, dialog, props)) {
                            mRenderEngine.render(context, dialog, targetView, props);
                            // Marked only after an actual render, so an anchor the filter stopped
                            // stays eligible.
                            renderedViewList.add(targetView);
                            renderTimes++;
                        }
                    }
                }

                // 控件挂靠
                @Override
                public void onGlobalLayout() {
                    DebugLog.d(TAG, "onGlobalLayout");
                    // Checked on every pass: if the interval-count or behind filter trips, the
                    // listener removes itself and stops looking for anchors.
                    if (mLogicProcessor.shouldFilterByIntervalCount(renderProps.getPopLayerItem()) || mLogicProcessor.shouldFilterByBehind(renderProps.getPopLayerItem())) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    String[] arrIds;
                    // A string-id list, when set, wins over the view-id list. Either is
                    // comma-separated, so "a,b" needs two counted renders before removal.
                    if (TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewStringId)) {
                        arrIds = renderProps.getPopLayerItem().attachViewId.split(",");
                    } else {
                        arrIds = renderProps.getPopLayerItem().attachViewStringId.split(",");
                    }
                    for (String id : arrIds) {
                        View locateView = null;
                        // In string mode each id names a string resource whose text is searched in
                        // the dialog. attachViewId, used whole as one resource name, picks among
                        // the matches, and the last match wins.
                        if (!TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewStringId)) {
                            // 找到挂靠的view
                            String viewStringId = SampleDataParser.res2String(context, id);
                            ArrayList<View> mTextViews = new ArrayList<>();
                            dialog.getWindow().getDecorView().findViewsWithText(mTextViews, viewStringId, View.FIND_VIEWS_WITH_TEXT);
                            if (TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewId)) {
                                if (mTextViews.size() > 0) {
                                    locateView = mTextViews.get(0);
                                }
                            } else {
                                for (View mTextView : mTextViews) {
                                    if (mTextView.getId() == context.getResources().getIdentifier(renderProps.getPopLayerItem().attachViewId, "id", context.getPackageName())) {
                                        locateView = mTextView;
                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(renderProps.getPopLayerItem().attachViewId)) {
                            // In view-id mode the resource name is resolved in the app package and
                            // looked up within the dialog.
                            int viewId = context.getResources().getIdentifier(id, "id", context.getPackageName());
                            locateView = dialog.findViewById(viewId);
                        }

                        // A missing anchor ends the whole pass, skipping later ids and the removal
                        // check, so the listener waits for the next layout.
                        if (locateView == null) {
                            return;
                        }
                        // A fully visible anchor is drawn now. A hidden one waits for its own
                        // layout changes.
                        if (Utils.isTotalVisible(locateView)) {
                            renderPopLayer(context, dialog, locateView, renderProps);
                        } else {
                            if (!attachViewList.contains(locateView)) {
                                attachViewList.add(locateView);
                                final View realTargetView = locateView;
                                locateView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        // Draws only when the view is fully visible and none of
                                        // the three filters objects. Otherwise it keeps listening.
                                        if (Utils.isTotalVisible(v) && !mRenderEngine.needFilterByRelateView(context, dialog, renderProps) && !mLogicProcessor.shouldFilterByIntervalCount(renderProps.getPopLayerItem()) && !mLogicProcessor.shouldFilterByBehind(renderProps.getPopLayerItem())) {
                                            // Removed before drawing, so this listener triggers at
                                            // most one render.
                                            realTargetView.removeOnLayoutChangeListener(this);
                                            renderPopLayer(context, dialog, v, renderProps);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // Once renders reach the id count, the listener is removed. Delayed renders
                    // add to the count only after they run.
                    if (renderTimes >= arrIds.length) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }
}
