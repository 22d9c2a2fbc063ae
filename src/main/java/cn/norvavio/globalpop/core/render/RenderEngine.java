/*
 * Turns a matched pop layer into a GlobalPop shown over an activity or dialog. render first
 * records where the target view sits relative to the pop host view, storing both as local params,
 * then popup builds and invokes the GlobalPop. When invoke succeeds, popup tracks the showing
 * layer id per activity, writes the show time and count that LogicProcessor filters on, and adds
 * the layer to its exclusion group. The listeners installed by popup forward clicks, exposures,
 * errors and banner page changes to PopController's event listener. Click actions can also close,
 * destroy, re-dispatch or chain a next pop layer. needFilterByRelateView uses the visible relate
 * views and group state to veto a render.
 */
package cn.norvavio.globalpop.core.render;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.norvavio.globalpop.PopController;
import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.common.PopType;
import cn.norvavio.globalpop.core.processor.LogicProcessor;
import cn.norvavio.globalpop.utils.PopStatUtil;
import cn.norvavio.globalpop.utils.PopViewUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RenderEngine implements IRenderEngine {


    /**
     * Layer ids shown by popup, keyed by the activity's hashCode. popup refuses a layer already
     * listed for that activity, and a "dismiss.close" click removes it.
     */
    public Map<Integer, List<String>> showingItems = new HashMap<>();
    /**
     * excludeGroupId → items that have shown in that group. This class only ever adds to it, so
     * after one member of a group shows, needFilterByRelateView rejects every later member.
     */
    Map<String, List<PopLayerItem>> relatePopItemGroups = new HashMap<>();
    /**
     * The GlobalPop most recently created by popup, kept even when its invoke fails. getGlobalPop
     * and refreshView act on it, so they affect only the last popup call.
     */
    private GlobalPop globalPop;


    /**
     * Builds, wires and shows one GlobalPop. Any Throwable during setup or invoke is logged and
     * reported with stat code 1004, and leaves the bookkeeping untouched.
     */
    private void popup(Activity activity, Dialog dialog, PopLayerItem popLayerItem) {
        if (activity == null || popLayerItem == null) {
            return;
        }
        try {
            // Duplicate guard: the same layerId cannot be shown twice on one activity until it is
            // closed.
            List<String> showingItem = showingItems.get(activity.hashCode());
            if (showingItem != null && showingItem.contains(popLayerItem.layerId)) {
                DebugLog.d(GlobalPop.TAG, popLayerItem.layerId + " is showing, return");
                return;
            }
            // currentPop is captured so the click listener acts on this pop even after a later
            // popup call reassigns the field.
            globalPop = new GlobalPop();
            final GlobalPop currentPop = globalPop;
            globalPop.setHostDialog(dialog);
            globalPop.init(activity, popLayerItem);
            // A single click listener handles the cell's "action" parameter. "dismiss.close"
            // untracks the layer, "destroy" destroys this pop, and "dispatch.activity" re-runs
            // activity matching. "redDot.click" bumps the show count. Any nextPopLayer is then
            // shown, and finally the click is forwarded to the event listener.
            globalPop.setItemClickListener(new SimpleClickSupport() {
                @Override
                public void defaultClick(View targetView, BaseCell cell, int type) {
                    super.defaultClick(targetView, cell, type);
                    if (cell == null) {
                        return;
                    }
                    // Clearing the id lets the same layer pass the duplicate guard and show again
                    // on this activity.
                    if (TextUtils.equals(cell.optStringParam("action"), "dismiss.close")) {
                        // remove from showingItems
                        if (showingItems.get(activity.hashCode()) != null) {
                            showingItems.get(activity.hashCode()).remove(currentPop.getLayerId());
                        } else {
                            showingItems.remove(activity.hashCode());
                        }
                    }
                    if (TextUtils.equals(cell.optStringParam("action"), "destroy")) {
                        currentPop.destroy();
                    }
                    // Re-dispatches for the activity that owns the clicked view when it has one,
                    // falling back to the host activity.
                    if (TextUtils.equals(cell.optStringParam("action"), "dispatch.activity")) {
                        if (targetView != null && targetView.getContext() instanceof Activity) {
                            PopController.getInstance().dispatchActivityResume((Activity) targetView.getContext());
                        } else {
                            PopController.getInstance().dispatchActivityResume(activity);
                        }
                    }
                    // 展示次数 +1
                    if (TextUtils.equals(cell.optStringParam("action"), "redDot.click")) {
                        // Red-dot layers are not counted when shown, so their count only grows
                        // here on click. That is the count maxDisplayCount is checked against.
                        long showCount = KTangramDelegate.getInstance().getSpLong(popLayerItem.layerId + LogicProcessor.SHOW_COUNT_SP, 0L, "popLayer");
                        KTangramDelegate.getInstance().setSpLong(popLayerItem.layerId + LogicProcessor.SHOW_COUNT_SP, showCount + 1, "popLayer");
                    }
                    // show the next pop layer if the cell configures one
                    JSONObject nextPopJson = cell.optJsonObjectParam("nextPopLayer");
                    // Passes this same listener on, so the chained layer's cells go through the
                    // same action handling and can chain further.
                    RenderEngine.this.showNextPopLayer(activity, nextPopJson, this);

                    if (PopController.getInstance().getEventListener() != null) {
                        PopController.getInstance().getEventListener().onClick(targetView, cell, popLayerItem);
                    }
                }

                // Ignores the requested value and always enables optimized mode.
                @Override
                public void setOptimizedMode(boolean optimizedMode) {
                    super.setOptimizedMode(true);
                }
            });
            // Only per-cell exposures are reported, as onShow with the layer item; card-level
            // exposure does nothing.
            globalPop.setItemExposureListener(new ExposureSupport() {
                @Override
                public void onExposure(Card card, int offset, int index) {
                }


                @Override
                public void defaultExposureCell(View targetView, BaseCell cell, int type) {
                    super.defaultExposureCell(targetView, cell, type);
                    if (PopController.getInstance().getEventListener() != null) {
                        PopController.getInstance().getEventListener().onShow(targetView, cell, popLayerItem);
                    }
                }
            });
            // Forwards internal rendering errors with the layer item, after the default handling.
            globalPop.setErrorListener(new InternalErrorSupport() {
                @Override
                public void onError(int type, String errorStr, Map<String, Object> errorParams) {
                    super.onError(type, errorStr, errorParams);
                    if (PopController.getInstance().getEventListener() != null) {
                        PopController.getInstance().getEventListener().onError(type, errorStr, popLayerItem);
                    }
                }
            });
            // Of the banner callbacks, only page selection reaches the event listener.
            globalPop.setBannerListener(new BannerListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, int loops) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Served tangram reports only the index, so no cell is known here.
                    onPageSelected(null, position);
                }

                public void onPageSelected(BaseCell cell, int position) {

                    if (PopController.getInstance().getEventListener() != null) {
                        PopController.getInstance().getEventListener().onBannerPageSelected(null, cell, popLayerItem);
                    }
                }

                @Override
                public void onItemPositionInBanner(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The layer's own flag decides whether it re-renders on an orientation change.
            globalPop.setNeedRenderWhenOriChange(popLayerItem.renderSenseOrientation);

            // invoke
            if (globalPop.invoke()) {
                // Bookkeeping happens only after invoke reports the pop as shown, so a failed
                // invoke does not count toward interval or count limits.
                DebugLog.d(GlobalPop.TAG, "show" + globalPop.getLayerId());
                // A new list is created on the first show for this activity and stored back, so
                // later shows append to it.
                List<String> item = showingItems.get(activity.hashCode());
                if (item == null) {
                    item = new ArrayList<>();
                }
                item.add(globalPop.getLayerId());
                showingItems.put(activity.hashCode(), item);
                // Stamps the show time read by the interval check in LogicProcessor.
                KTangramDelegate.getInstance().setSpLong(popLayerItem.layerId + LogicProcessor.LAST_SHOW_TIME_SP, System.currentTimeMillis(), "popLayer");
                // Every layer type except red dot counts a show here; for example, a stored count
                // of 2 becomes 3.
                if (!TextUtils.equals(popLayerItem.layerType, PopType.RED_DOT)) {
                    long showCount = KTangramDelegate.getInstance().getSpLong(popLayerItem.layerId + LogicProcessor.SHOW_COUNT_SP, 0L, "popLayer");
                    KTangramDelegate.getInstance().setSpLong(popLayerItem.layerId + LogicProcessor.SHOW_COUNT_SP, showCount + 1, "popLayer");
                }
                // Recording the layer under its group is what makes needFilterByRelateView block
                // the rest of that group.
                if (!TextUtils.isEmpty(popLayerItem.excludeGroupId)) {
                    List<PopLayerItem> popLayerItems = relatePopItemGroups.get(popLayerItem.excludeGroupId);
                    if (popLayerItems == null) {
                        popLayerItems = new ArrayList<>();
                    }
                    popLayerItems.add(popLayerItem);
                    relatePopItemGroups.put(popLayerItem.excludeGroupId, popLayerItems);
                }
            }

        } catch (Throwable e) {
            DebugLog.e(GlobalPop.TAG, e.getMessage(), e);
            PopStatUtil.stat("render", popLayerItem.layerId, 1004, e.getLocalizedMessage());

        }
    }


    /**
     * Stores the view's position and size (in dip) as local params of the pop layer.
     */
    public static void putViewLocationInfo(Context context, View view, String popTargetView, String layerId, int[] targetViewLoc) {
        // Converts the pixel position and size to dip and stores them under popTargetView in the
        // "popLayer"+layerId namespace. targetViewLoc needs at least two entries. Any failure is
        // swallowed and nothing is stored.
        try {
            JSONObject position = new JSONObject();
            position.putOpt("x", Utils.px2dip(context, targetViewLoc[0]));
            position.putOpt("y", Utils.px2dip(context, targetViewLoc[1]));
            position.putOpt("width", Utils.px2dip(context, view.getWidth()));
            position.putOpt("height", Utils.px2dip(context, view.getHeight()));
            KTangramLocalParams.put(popTargetView, position, "popLayer" + layerId);
        } catch (Exception e) {// do nothing
        }
    }


    /**
     * Shows a chained layer. When an anchor view is given, its window position and size are stored
     * as popTargetView. Unlike popup, it always re-renders on orientation change and records no
     * showing id, show time, count or group. Failures are reported with stat code 1011.
     */
    private void showGlobalPop(Activity activity, View view, PopLayerItem item, SimpleClickSupport simpleClickSupport) {
        try {
            if (view != null) {
                int[] targetViewLoc = new int[2];
                view.getLocationInWindow(targetViewLoc);
                JSONObject position = new JSONObject();
                position.putOpt("x", Utils.px2dip(activity, targetViewLoc[0]));
                position.putOpt("y", Utils.px2dip(activity, targetViewLoc[1]));
                position.putOpt("width", Utils.px2dip(activity, view.getWidth()));
                position.putOpt("height", Utils.px2dip(activity, view.getHeight()));
                KTangramLocalParams.put("popTargetView", position, "popLayer" + item.layerId);
            }
            GlobalPop globalPop = new GlobalPop();
            globalPop.init(activity, item);
            globalPop.setItemClickListener(simpleClickSupport);
            globalPop.setNeedRenderWhenOriChange(true);
            if (globalPop.invoke()) {
                DebugLog.d(GlobalPop.TAG, "show next pop layer");
            }
        } catch (Exception e) {
            PopStatUtil.stat("render", item != null ? item.layerId : "", 1011, e.getLocalizedMessage());
        }
    }

    /**
     * Builds a PopLayerItem from the nextPopLayer JSON and shows it. A null object does nothing.
     * Missing string fields become "" through optString, and missing ints become 0.
     */
    private void showNextPopLayer(Activity activity, JSONObject jsonObject, SimpleClickSupport simpleClickSupport) {
        if (jsonObject != null) {
            final PopLayerItem nextPopItem = new PopLayerItem();
            nextPopItem.layerId = jsonObject.optString("layerId");
            nextPopItem.layerType = jsonObject.optString("layerType");
            nextPopItem.hostPageId = jsonObject.optString("hostPageId");
            nextPopItem.hostPageType = jsonObject.optString("hostPageType");
            nextPopItem.attachViewId = jsonObject.optString("attachViewId");
            try {
                // The nested containerContent object is kept as its JSON text; when it is absent
                // or not an object, the field is "".
                JSONObject containerContent = jsonObject.optJSONObject("containerContent");
                nextPopItem.containerContent = containerContent != null ? containerContent.toString() : "";
            } catch (Exception err) {
                nextPopItem.containerContent = jsonObject.optString("containerContent");
            }
            nextPopItem.maxDisplayCount = jsonObject.optInt("maxDisplayCount");
            nextPopItem.minDisplayInterval = jsonObject.optInt("minDisplayInterval");

            // Without an attachViewId the layer is shown unanchored right away.
            if (!TextUtils.isEmpty(nextPopItem.attachViewId)) {
                // Resolves the id name as an "id" resource in the activity's package.
                final int idConfirm = activity.getResources().getIdentifier(nextPopItem.attachViewId, "id", activity.getPackageName());
                View view = activity.findViewById(idConfirm);
                if (view != null) {
                    showGlobalPop(activity, view, nextPopItem, simpleClickSupport);
                } else {
                    // If the anchor is not laid out yet, the code waits for global layout passes
                    // until it appears.
                    activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            View view = activity.findViewById(idConfirm);
                            if (view != null) {
                                // The listener is removed as soon as the view is found, so the
                                // wait ends after one find whether or not the pop is shown.
                                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // If the view exists but is not visible on that pass, the layer is
                                // dropped rather than retried.
                                if (view.getVisibility() == View.VISIBLE) {
                                    showGlobalPop(activity, view, nextPopItem, simpleClickSupport);
                                }
                            }
                        }
                    });
                }
            } else {
                showGlobalPop(activity, null, nextPopItem, simpleClickSupport);
            }
        }
    }

    public GlobalPop getGlobalPop() {
        return globalPop;
    }

    /**
     * Returns true to block a render. That happens when any listed relate view is visible on
     * screen in the host window, or when another item of the same excludeGroupId has already shown
     * through popup.
     */
    public boolean needFilterByRelateView(Activity activity, Dialog dialog, RenderProps globalPopRenderProps) {
        if (!TextUtils.isEmpty(globalPopRenderProps.getPopLayerItem().relateViews)) {
            // Searches the dialog's window when a dialog is given, otherwise the activity's.
            View hostView = (dialog == null ? activity.getWindow() : dialog.getWindow()).getDecorView();
            // relateViews is a comma-separated list of id names, for example "btn_a,btn_b". The
            // first one visible with an on-screen rectangle blocks the render.
            for (String relateView : globalPopRenderProps.getPopLayerItem().relateViews.split(",")) {
                int id = activity.getResources().getIdentifier(relateView, "id", activity.getPackageName());
                View view = hostView.findViewById(id);
                if (view != null) {
                    Rect rect = new Rect();
                    if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(rect)) {
                        DebugLog.d(GlobalPop.TAG, "no render for relateView " + relateView);
                        // 互斥兜底检查，当前页的 view 展示中，不展示
                        return true;
                    }
                }
            }
        }
        // A group with at least one recorded member blocks the render, even after that member was
        // closed, because the group map never shrinks.
        if (!TextUtils.isEmpty(globalPopRenderProps.getPopLayerItem().excludeGroupId)) {
            List<PopLayerItem> popLayerItems = relatePopItemGroups.get(globalPopRenderProps.getPopLayerItem().excludeGroupId);
            if (popLayerItems != null && popLayerItems.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新数据
     */
    public void refreshView(String newData) {
        // Does nothing until popup has created a GlobalPop; afterwards only the latest one is
        // refreshed.
        if (globalPop != null) {
            globalPop.refreshView(newData);
        }
    }

    /**
     * render for activity, 不考虑 dialog,view
     */
    @Override
    public void render(Activity activity, RenderProps renderProps) {
        // Without a dialog or target view, no position params are written before popup.
        render(activity, null, null, renderProps);
    }


    /**
     * @param targetView  targetView for calculate position in content, value: x、y
     */
    @Override
    public void render(Activity activity, Dialog dialog, View targetView, RenderProps renderProps) {
        // A RenderProps with no item is ignored.
        if (renderProps.getPopLayerItem() == null) {
            return;
        }
        // get position for targetView from content
        if (targetView != null) {
            try {
                int[] targetViewLoc = new int[2];
                // Window coordinates of both views are taken so their difference gives the
                // target's offset inside the pop host view.
                targetView.getLocationInWindow(targetViewLoc);
                View hostView = (dialog == null ? activity.getWindow() : dialog.getWindow()).getDecorView();
                View popHostView = PopViewUtil.getHostViewId(activity, hostView, renderProps.getPopLayerItem());
                if (popHostView != null) {
                    int[] popWidgetLoc = new int[2];
                    popHostView.getLocationInWindow(popWidgetLoc);
                    // For example, a target at (300, 800) inside a host at (0, 200) ends up at
                    // (300, 600).
                    targetViewLoc[0] -= popWidgetLoc[0];
                    targetViewLoc[1] -= popWidgetLoc[1];
                    // The host's own window position is stored unadjusted, under popHostView.
                    putViewLocationInfo(activity, popHostView, "popHostView", renderProps.getPopLayerItem().layerId, popWidgetLoc);
                }
                // If no host view is found, the target's raw window position is stored instead.
                putViewLocationInfo(activity, targetView, "popTargetView", renderProps.getPopLayerItem().layerId, targetViewLoc);

            } catch (Exception e) {
                // A failure here is reported with stat code 1003, but the pop is still shown
                // below, without position params.
                PopStatUtil.stat("render", renderProps.getPopLayerItem() != null ? renderProps.getPopLayerItem().layerId : "", 1003, e.getLocalizedMessage());
            }
        }
        // Every render ends in popup, which applies the per-activity duplicate guard.
        popup(activity, dialog, renderProps.getPopLayerItem());
    }


}
