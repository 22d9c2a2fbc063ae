/*
 * Holds pop-layer configuration and decides which layers may show. A load passes the string map to
 * ConfigTransferUseCase, keeps the parsed items in mAllItems, and sorts the enabled items by
 * layerId into specific-tag, activity and dialog lists. It then asks PopController, on the UI
 * thread, to re-dispatch the current activity and dialog. The match methods walk those lists, skip
 * items blocked by show interval and count, AI control or status checks, and wrap the rest in
 * RenderProps. Interval and count read per-layer values from the "popLayer" store that
 * RenderEngine writes after each show.
 */
package cn.norvavio.globalpop.core.processor;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import cn.norvavio.globalpop.PopController;
import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.common.PopType;
import cn.norvavio.globalpop.core.constant.SpecificTag;
import cn.norvavio.globalpop.usecase.ConfigTransferUseCase;
import cn.norvavio.moffice.ktangram.common.AiControlUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KThreadUtil;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogicProcessor implements IMatchProcessor, IConfigProcessor {

    /**
     * Suffix for the per-layer key holding the last show time in millis; layer "a1" uses key
     * "a1show_time".
     */
    public static final String LAST_SHOW_TIME_SP = "show_time";
    /**
     * Suffix for the per-layer key holding how many times the layer has been counted as shown.
     */
    public static final String SHOW_COUNT_SP = "show_count";
    public static final String TAG = "LogicProcessor";
    private final Gson mGson;
    /**
     * Every parsed item, enabled or not; shouldFilterByBehind looks targets up here. It is not
     * final because loads replace it.
     */
    private List<PopLayerItem> mAllItems;
    /**
     * Enabled items with a dialog host type, each layerId at most once; read by matchDialog.
     */
    private final List<PopLayerItem> mDialogItems;
    private final List<PopLayerItem> mActivityItems;
    /**
     * Enabled items with a non-empty specificTag, which take priority over the host page type.
     */
    private final List<PopLayerItem> mSpecificItems;

    /**
     * Parallel id lists used only to reject a second item with an already-seen layerId in the same
     * category.
     */
    private final List<String> mDialogItemIds;
    private final List<String> mActivityItemIds;
    private final List<String> mSpecificItemIds;

    public LogicProcessor() {
        // The copy-on-write lists let the match loops iterate a snapshot, so a concurrent load
        // adding or clearing items does not break an iteration in progress.
        mAllItems = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        mDialogItems = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        mActivityItems = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        mSpecificItems = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        mDialogItemIds = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        mActivityItemIds = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        mSpecificItemIds = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        mGson = new Gson();
    }

    /**
     * Files one item into at most one category. Disabled items are dropped. The branch order makes
     * a tag beat the host type. For the same layerId, the earlier item stays and later ones are
     * ignored. An item with neither a tag nor an "activity"/"dialog" host type (case-insensitive)
     * lands in no list.
     */
    private synchronized void addSpecificItem(PopLayerItem popLayerItem) {
        if (!popLayerItem.enable) {
            return;
        }

        if (!TextUtils.isEmpty(popLayerItem.specificTag) && !mSpecificItemIds.contains(popLayerItem.layerId)) {
            mSpecificItems.add(popLayerItem);
            mSpecificItemIds.add(popLayerItem.layerId);
        } else if (PopType.ACTIVITY.equalsIgnoreCase(popLayerItem.hostPageType)
                && !mActivityItemIds.contains(popLayerItem.layerId)) {
            mActivityItems.add(popLayerItem);
            mActivityItemIds.add(popLayerItem.layerId);
        } else if (PopType.DIALOG.equalsIgnoreCase(popLayerItem.hostPageType)
                && !mDialogItemIds.contains(popLayerItem.layerId)) {
            mDialogItems.add(popLayerItem);
            mDialogItemIds.add(popLayerItem.layerId);
        }
    }

    /**
     * A layer without usageForAI is never blocked here. With it, the layer is blocked whenever
     * AiControlUtil reports that usage as disabled.
     */
    private boolean blockWithAiControl(PopLayerItem popLayerItem) {
        if (TextUtils.isEmpty(popLayerItem.usageForAI)) {
            return false;
        }
        return !AiControlUtil.isAIEnable(popLayerItem.usageForAI);
    }

    /**
     * The usageForStatus expression is evaluated by SampleDataParser.jsonInit.
     * Boolean.parseBoolean gives true only for "true" in any case, so any other result, including
     * null, blocks the layer.
     */
    private boolean blockWithOtherCondition(PopLayerItem popLayerItem) {
        if (TextUtils.isEmpty(popLayerItem.usageForStatus)) return false;
        return !Boolean.parseBoolean(SampleDataParser.jsonInit(popLayerItem.usageForStatus, null, null));

    }

    /**
     * Short-circuits in order: interval/count, then AI control, then status. A layer blocked by
     * the first check never evaluates the others.
     */
    @Override
    public boolean blockWithCondition(PopLayerItem popLayerItem) {
        return shouldFilterByIntervalCount(popLayerItem)
                || blockWithAiControl(popLayerItem)
                || blockWithOtherCondition(popLayerItem);
    }

    /**
     * Adds a configuration on top of the current one without clearing. Items whose layerId is
     * already in a category keep the earlier version there, while mAllItems still gains the new
     * objects. A null or empty result changes nothing and triggers no re-dispatch.
     */
    public void dispatchPopLayer(Activity activity, Dialog dialog, Map<String, String> map) {
        new ConfigTransferUseCase(mGson).execute(map, popLayerItems -> {
            if (popLayerItems == null || popLayerItems.size() == 0) {
                return;
            }
            if (mAllItems != null) {
                mAllItems.addAll(popLayerItems);
            } else {
                mAllItems = popLayerItems;
            }
            // addSpecificItem is synchronized, so filing from this callback and from a concurrent
            // load does not interleave the list and id-list updates.
            for (PopLayerItem popLayerItem : popLayerItems) {
                addSpecificItem(popLayerItem);
            }
            // Re-dispatching on the UI thread makes PopController run matching again for the
            // screen that is already visible, so freshly loaded layers can appear without waiting
            // for the next resume.
            KThreadUtil.runInUiThread(() -> {
                if (activity != null) {
                    PopController.getInstance().dispatchActivityResume(activity);
                }
                // A dialog is only re-dispatched together with its activity, since dialog matching
                // needs the activity.
                if (dialog != null && activity != null) {
                    PopController.getInstance().dispatchDialogShow(activity, dialog);
                }
            });
        });
    }

    /**
     * Replaces the configuration. Category lists are emptied before parsing starts. If the result
     * is null or empty, they stay empty, mAllItems keeps its previous contents, and nothing is
     * re-dispatched.
     */
    @Override
    public void loadConfiguration(Activity activity, Dialog dialog, Map<String, String> map) {
        mActivityItems.clear();
        mActivityItemIds.clear();
        mDialogItems.clear();
        mDialogItemIds.clear();
        mSpecificItems.clear();
        mSpecificItemIds.clear();
        new ConfigTransferUseCase(mGson).execute(map, popLayerItems -> {
            if (popLayerItems == null || popLayerItems.size() == 0) {
                return;
            }
            // mAllItems is swapped for the new list rather than appended to, unlike
            // dispatchPopLayer.
            mAllItems = popLayerItems;
            for (PopLayerItem popLayerItem : popLayerItems) {
                addSpecificItem(popLayerItem);
            }
            KThreadUtil.runInUiThread(() -> {
                if (activity != null) {
                    PopController.getInstance().dispatchActivityResume(activity);
                }
                if (dialog != null && activity != null) {
                    PopController.getInstance().dispatchDialogShow(activity, dialog);
                }
            });
        });
    }

    /**
     * Returns a new list on every call; an activity with no matching items gets an empty list.
     */
    @Override
    public List<RenderProps> matchActivity(Activity activity) {
        // Uses the component's class name, so the host page id must be a fully qualified class
        // name or a prefix of one.
        String nowClass = activity.getComponentName().getClassName();
        DebugLog.d(TAG, "matchActivity() called with: activity = [" + nowClass + "]");
        List<RenderProps> sAvailablePopProps = Collections.synchronizedList(new ArrayList<>());
        // 1.匹配 activity ，返回多个
        // 先search 已经添加的
        for (PopLayerItem popLayerItem : mActivityItems) {
            DebugLog.d(TAG, "loop with: hostPageId = " + popLayerItem.hostPageId);
            if (blockWithCondition(popLayerItem)) {
                continue;
            }
            // Prefix match: hostPageId "a.b.Main" accepts both "a.b.Main" and "a.b.MainActivity".
            if (nowClass.startsWith(popLayerItem.hostPageId)) {
                RenderProps renderProps = new RenderProps(null, popLayerItem);
                sAvailablePopProps.add(renderProps);
            }
        }
        return sAvailablePopProps;
    }

    /**
     * 返回所有可用的弹页列表
     *
     * @param dialog
     * @return
     */
    @Override
    public List<RenderProps> matchDialog(Activity activity, Dialog dialog) {
        // Dialog items are matched by prefix against the host activity's class name, not a dialog
        // class. The dialog argument plays no part in the matching.
        String nowClass = activity.getClass().getName();
        DebugLog.d(TAG, "matchDialog() called with: dialog = [" + nowClass + "]");
        List<RenderProps> sAvailablePopProps = Collections.synchronizedList(new ArrayList<>());
        // 2.匹配 dialog ，返回多个
        // search 已经添加的
        for (PopLayerItem popLayerItem : mDialogItems) {
            DebugLog.d(TAG, "loop with: hostPageId = " + popLayerItem.hostPageId);
            if (blockWithCondition(popLayerItem)) {
                continue;
            }
            if (nowClass.startsWith(popLayerItem.hostPageId)) {
                RenderProps renderProps = new RenderProps(null, popLayerItem);
                sAvailablePopProps.add(renderProps);
            }
        }
        return sAvailablePopProps;
    }

    /**
     * The tag comparison uses the enum constant's name case-insensitively. For example, a constant
     * HOME matches a specificTag of "home".
     */
    @Override
    public List<RenderProps> matchSpecific(Activity activity, SpecificTag specTag) {
        List<RenderProps> filterPopLayers = Collections.synchronizedList(new ArrayList<>());

        for (PopLayerItem popLayerItem : mSpecificItems) {
            if (specTag.name().equalsIgnoreCase(popLayerItem.specificTag)
                    && !blockWithCondition(popLayerItem)) {
                RenderProps renderProps = new RenderProps(null, popLayerItem);
                filterPopLayers.add(renderProps);
            } else {
                // This logs both items with another tag and items with the right tag that were
                // blocked.
                DebugLog.e(TAG, "matchSpecific() called with: miss item = [" + popLayerItem.layerId + "]");
            }

        }

        return filterPopLayers;
    }


    /**
     * Returns true when the item names a behindOf layer that should be shown or is showing first.
     * An empty behindOf, or a layerId not found in mAllItems, never filters.
     */
    public boolean shouldFilterByBehind(PopLayerItem item) {
        if (!TextUtils.isEmpty(item.behindOf)) {
            PopLayerItem target = null;
            // Takes the first item in mAllItems with that layerId, which may be a duplicate added
            // by dispatchPopLayer.
            for (PopLayerItem popLayerItem : mAllItems) {
                if (TextUtils.equals(popLayerItem.layerId, item.behindOf)) {
                    target = popLayerItem;
                    break;
                }
            }
            if (target == null) {
                return false;
            }
            // 目标弹页被拦截且未在展示时，不过滤自身
            if (blockWithCondition(target) && !PopController.getInstance().isItemShowing(target)) {
                return false;
            }
            // Reached when the target is not blocked, or is blocked but already showing, so this
            // item waits behind it.
            DebugLog.d(TAG, "filter for behindOf " + item.behindOf);
            return true;

        }

        return false;
    }

    /**
     * Reads the values RenderEngine stores after a successful show. A stored time of -1 means
     * never shown, and a limit of zero or less disables that check.
     */
    public boolean shouldFilterByIntervalCount(PopLayerItem item) {
        // 检查最小间隔
        long showTime = KTangramDelegate.getInstance().getSpLong(item.layerId + LAST_SHOW_TIME_SP, -1L, "popLayer");
        // The interval is in seconds. With minDisplayInterval 60 and a last show 30 s ago, 30000 <
        // 60000, so the layer is filtered until 60 s have passed.
        if (showTime > 0 && item.minDisplayInterval > 0 && (System.currentTimeMillis() - showTime) < (1000L * item.minDisplayInterval)) {
            DebugLog.d(TAG, "filter for interval " + item.minDisplayInterval);
            return true;
        }
        // 检查最大展示次数
        long showCount = KTangramDelegate.getInstance().getSpLong(item.layerId + SHOW_COUNT_SP, 0L, "popLayer");
        // With maxDisplayCount 3 and a stored count of 3, 3 >= 3 filters the layer; a count of 0
        // never filters.
        if (showCount > 0 && item.maxDisplayCount > 0 && showCount >= item.maxDisplayCount) {
            DebugLog.d(TAG, "filter for show count " + item.maxDisplayCount);
            return true;
        }
        return false;
    }
}
