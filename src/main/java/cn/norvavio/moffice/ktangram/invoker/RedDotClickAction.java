/*
 * Handles a click on a red-dot badge: it hides the dot and updates the counters kept in the
 * "popLayer" store through KTangramDelegate. A dot whose cell lists child dots is left alone. A
 * dot with a parent lowers the parent's own counter, and the last child to close restores the
 * parent's click actions. Any other dot lowers a global counter keyed by the action name. When
 * that counter reaches its last dot, a local broadcast named after the action is sent.
 */
package cn.norvavio.moffice.ktangram.invoker;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.tmall.wireless.tangram.structure.BaseCell;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;

/**
 * 红点点击Action的处理
 * 关闭全部红点
 */
public class RedDotClickAction extends Actions {


    /**
     * Key suffix, after the action name, for the number of times the last dot was cleared.
     */
    public static final String SHOW_COUNT_SP = "show_count";
    public static final String LAST_SHOW_TIME_SP = "show_time";
    /**
     * Store name passed as the last argument to every KTangramDelegate preference call here.
     */
    public static final String POP_LAYER = "popLayer";
    /**
     * Compared with the "clickAction" data value; an empty value has the same effect.
     */
    public static final String ACTION_DISMISS_ALL = "dismiss.close";

    @Override
    public void execute(View v, BaseCell cell) {
        try {
            // Read first, but only written on the global path further down; an absent key reads as
            // 0.
            long redCount = KTangramDelegate.getInstance().getSpLong(getAction() + "redDotCount",
                    0L, POP_LAYER);
            DebugLog.d("SampleDataParser", "redShowCount: " + redCount);
            if (TextUtils.isEmpty(getDstView()))
                return;
            KtCellView targetView = getViewById(v, getDstView());
            if (targetView != null) {
                // A hidden or gone dot is not counted twice.
                if (((View) targetView).getVisibility() != View.VISIBLE)
                    return;
                if (targetView.getCell() != null) {
                    JSONArray childData = targetView.getCell().optJsonArrayParam("childRedDot");
                    String parentRedDotStr = targetView.getCell().optStringParam("parentRedDot");
                    String redVersionStr = targetView.getCell().optStringParam("redDotVersion");
                    if (SampleDataParser.isJSONArrayValued(childData)) {
                        DebugLog.d("SampleDataParser", "has showing children, do nothing");
                        return;
                    }
                    KtCellView parentView = getViewById(v, parentRedDotStr);
                    // A dot with no parent name, or whose parent view is missing, is hidden and
                    // then falls through to the global counter.
                    if (TextUtils.isEmpty(parentRedDotStr) || parentView == null) {
                        targetView.getCell().extras.put("visible", "gone");
                        SampleDataParser.setVisibility(((View) targetView), "gone");
                        targetView.postBindView(targetView.getCell());
                    } else {
                        targetView.getCell().extras.put("visible", "gone");
                        SampleDataParser.setVisibility(((View) targetView), "gone");
                        targetView.postBindView(targetView.getCell());
                        // The hidden state is saved under "visible_<action>_<dst>" so it can
                        // outlast this view.
                        KTangramDelegate.getInstance().setSpString("visible_" + getAction() + "_" + getDstView(), "gone", POP_LAYER);
                        JSONArray parentChildVal = parentView.getCell().optJsonArrayParam("childRedDot");
                        int parentChildValCount = parentView.getCell().optIntParam("childRedDotCount");
                        if (SampleDataParser.isJSONArrayValued(parentChildVal) || parentChildValCount > 0) {
                            // The parent counter starts at childRedDotCount if positive, else at
                            // the childRedDot array length. For example, a count of 2 stores 1.
                            // The next click reads 1, stores 0 and takes the last-child branch.
                            long version_count = KTangramDelegate.getInstance().getSpLong(redVersionStr + parentRedDotStr + "redDotCount",
                                    parentChildValCount > 0 ? parentChildValCount : (long) parentChildVal.length(), POP_LAYER);
                            KTangramDelegate.getInstance().setSpLong(redVersionStr + parentRedDotStr + "redDotCount", version_count - 1, POP_LAYER);
                            if (version_count <= 1) {
                                //关闭了最后一个直接解除父view,切换到Normal
                                BaseCell parentCell = parentView.getCell();
                                parentCell.extras.remove("childRedDot");
                                parentCell.extras.remove("childRedDotCount");
                                // Child markers are removed first, so rebinding the parent's
                                // "actions" treats it as a normal cell.
                                SampleDataParser.setClickEvents((View) parentView, parentCell, parentCell.optJsonArrayParam("actions"));
                            }
                        }
                        // Parented dots return here and never touch the global counter.
                        return;
                    }
                }
            }
            KTangramDelegate.getInstance().setSpString("visible_" + getAction() + "_" + getDstView(), "gone", POP_LAYER);
            // A negative counter means the final dot was already handled, so no further writes
            // happen.
            if (redCount < 0) {
                return;
            }
            // For example, redCount 3 stores 2. redCount 1, or an absent key read as 0, bumps the
            // show count, may broadcast, and stores 0 or -1.
            if (redCount <= 1) {
                //最后一个红点被点击
                DebugLog.d("SampleDataParser", "最后一个红点被点击,移除全局红点");
                long showCount = KTangramDelegate.getInstance().getSpLong(getAction() + SHOW_COUNT_SP, 0, POP_LAYER);
                KTangramDelegate.getInstance().setSpLong(getAction() + SHOW_COUNT_SP, showCount + 1, POP_LAYER);
                String clickAction = getData().optString("clickAction");
                if (TextUtils.equals(clickAction, ACTION_DISMISS_ALL) || TextUtils.isEmpty(clickAction))
                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent().setAction(getAction()));
            }
            KTangramDelegate.getInstance().setSpLong(getAction() + "redDotCount", redCount - 1, POP_LAYER);
        } catch (Exception e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
        }
    }


    @Override
    public boolean isSupport() {
        return TextUtils.equals(getType(), "redDotClick") && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }

    /**
     * Finds a KtCellView by the absolute hash of the given name, in the root view first, then the
     * Activity. Returns null for an empty name or null view.
     */
    private KtCellView getViewById(View view, String action) {
        if (TextUtils.isEmpty(action) || view == null) {
            return null;
        } else {
            int targetViewId = Math.abs(action.hashCode());
            KtCellView lifeCycle = view.getRootView().findViewById(targetViewId);
            if (lifeCycle == null && view.getContext() instanceof Activity) {
                lifeCycle = ((Activity) view.getContext()).findViewById(targetViewId);
            }
            return lifeCycle;
        }
    }

}
