/*
 * Central pop-layer controller, held as a lazily created singleton, that connects one
 * LogicProcessor and one RenderEngine to three dispatchers. The dispatchers handle activity
 * resumes, dialog shows and specific tags. init must run first: it registers an activity lifecycle
 * callback, loads the initial remote configuration and stores the common bridge. Until then
 * dispatchPopLayer and reloadConfiguration do nothing. The render engine's showingItems map, whose
 * integer keys are matched against activity hash codes and whose values are lists of layer ids, is
 * read and pruned here. Pop views added to dialogs are tracked per dialog hash code and detached
 * from their parents when that dialog is dismissed.
 */
package cn.norvavio.globalpop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.callback.IPopLayerCallback;
import cn.norvavio.globalpop.callback.PopupActivityLifecycleCallback;
import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.core.bridge.ICommonBridge;
import cn.norvavio.globalpop.core.constant.PopupDispatcher;
import cn.norvavio.globalpop.core.constant.SpecificTag;
import cn.norvavio.globalpop.core.dispatcher.ActivityDispatcher;
import cn.norvavio.globalpop.core.dispatcher.BaseDispatcher;
import cn.norvavio.globalpop.core.dispatcher.DialogDispatcher;
import cn.norvavio.globalpop.core.dispatcher.SpecificDispatcher;
import cn.norvavio.globalpop.core.processor.LogicProcessor;
import cn.norvavio.globalpop.core.render.RenderEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PopController implements IPopController {

    private static final String TAG = "GlobalPopConfig";
    private final HashMap<PopupDispatcher, BaseDispatcher> mDispatcherMap = new HashMap<>();
    private final LogicProcessor mLogicProcessor;
    private final RenderEngine mRenderEngine;
    private Application appContext;
    private IPopLayerCallback mEventListener;
    /**
     * Pop views grouped by the hash code of the dialog they belong to; addDialogPopView creates
     * entries and dispatchDialogDismiss removes them.
     */
    private Map<Integer, List<View>> dialogPopViews;

    public final static String POP_LAYER = "popLayer";
    /**
     * Set by init and checked by dispatchPopLayer and reloadConfiguration before they reach the
     * logic processor.
     */
    private boolean hasInitialized = false;

    private ICommonBridge mCommonBridge;

    /**
     * =============singleton==========================
     */
    public static IPopController getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        // 类加载及static属性的加载时都是由jvm保证线程安全。
        // 因此这2行代码完全达到单例模式的效果，且不存在线程同步的问题
        private static final PopController instance = new PopController();
    }

    /**
     * All three dispatchers share the same processor and engine instances, so configuration loaded
     * or views rendered through one are seen by the others.
     */
    private PopController() {
        dialogPopViews = new HashMap<>();
        mLogicProcessor = new LogicProcessor();
        mRenderEngine = new RenderEngine();
        mDispatcherMap.put(PopupDispatcher.ACTIVITY, new ActivityDispatcher(mLogicProcessor, mRenderEngine));
        mDispatcherMap.put(PopupDispatcher.DIALOG, new DialogDispatcher(mLogicProcessor, mRenderEngine));
        mDispatcherMap.put(PopupDispatcher.SPECIFIC, new SpecificDispatcher(mLogicProcessor, mRenderEngine));
    }

    @Override
    public void init(
            Config config) {
        hasInitialized = true;
        appContext = config.getApp();
        // The callback is registered on every init call, so calling init twice registers two
        // callbacks.
        appContext.registerActivityLifecycleCallbacks(new PopupActivityLifecycleCallback());
        // 加载配置
        mLogicProcessor.loadConfiguration(null, null, config.getRemoteConfig());
        mCommonBridge = config.getCommonBridge();
        // The null checks run only in debug mode. In other builds a missing bridge goes unnoticed
        // until isAiEntryEnable is called.
        if (GlobalPop.isDebug()) {
            Objects.requireNonNull(appContext);
            Objects.requireNonNull(mCommonBridge);
        }
    }

    @Override
    public Context getContext() {
        if (appContext != null) {
            return appContext.getApplicationContext();
        }
        return null;
    }

    @Override
    public void removeShowingItem(String layerKey) {
        if (mRenderEngine == null) return;
        // Both the map and each list are copied before iterating, so removing from the live lists
        // cannot disturb the loop. Each matching element of the copy triggers one remove, so
        // duplicates are all dropped: a list a, b, a with layerKey a ends up as just b.
        HashMap tempMap = new HashMap<>(mRenderEngine.showingItems);
        Set set = tempMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            List list = new ArrayList((List) entry.getValue());
            for (Object value : list) {
                if (TextUtils.equals(layerKey, (String) value)) {
                    if (mRenderEngine.showingItems.get((int) entry.getKey()) != null) {
                        mRenderEngine.showingItems.get((int) entry.getKey()).remove(layerKey);
                    }
                }
            }
        }
    }

    @Override
    public void removeShowingItems(Activity activity) {
        if (mRenderEngine == null) return;
        HashMap tempMap = new HashMap<>(mRenderEngine.showingItems);
        Set set = tempMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Only the entry whose key equals this activity's hash code is removed, so at most one
            // key goes regardless of how many entries are visited.
            if (activity.hashCode() == (int) entry.getKey()) {
                mRenderEngine.showingItems.remove(activity.hashCode());
            }
        }
    }

    @Override
    public boolean isItemShowing(PopLayerItem item) {
        if (mRenderEngine == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        // Scans the lists of every key in the live map and returns true at the first layer id
        // equal to the item's, whichever activity it is listed under.
        Iterator iterator = mRenderEngine.showingItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            List<String> list = (List<String>) entry.getValue();
            for (String layerId : list) {
                if (TextUtils.equals(item.layerId, layerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addDialogPopView(Dialog dialog, View popView) {
        // The first view for a dialog creates its list; later views for the same dialog hash code
        // are appended to it.
        if (dialogPopViews.keySet().contains(dialog.hashCode()) && dialogPopViews.get(dialog.hashCode()) != null) {
            dialogPopViews.get(dialog.hashCode()).add(popView);
        } else {
            List<View> popViewsList = new ArrayList<>();
            popViewsList.add(popView);
            dialogPopViews.put(dialog.hashCode(), popViewsList);
        }
    }

    @Override
    public void clearRedDotLayer(Context context, String layerId) {
        // Sends a local broadcast whose action is the layer id, so only receivers registered with
        // LocalBroadcastManager for that action in this process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction(layerId));
    }

    @Override
    public void refreshPopView(String layerId) {
        mRenderEngine.refreshView(layerId);
    }

    @Override
    public void renderSpecific(Activity activity, RenderProps props) {
        mRenderEngine.render(activity, props);
    }

    @Override
    public void dispatchActivityResume(Activity activity) {
        BaseDispatcher baseDispatcher = mDispatcherMap.get(PopupDispatcher.ACTIVITY);
        if (baseDispatcher instanceof ActivityDispatcher) {
            ((ActivityDispatcher) baseDispatcher).dispatch(activity);
        }
    }

    @Override
    public void dispatchDialogDismiss(Context context, Dialog dialog) {
        // Each tracked view still attached to a ViewGroup is removed from it, then the dialog's
        // entry is dropped whether or not any view was detached. A null dialog or one that was
        // never tracked is ignored.
        if (dialog != null && dialogPopViews.keySet().contains(dialog.hashCode())) {
            List<View> popViews = dialogPopViews.get(dialog.hashCode());
            if (popViews != null && popViews.size() > 0) {
                for (View view : popViews) {
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            }
            dialogPopViews.remove(dialog.hashCode());
        }
    }

    @Override
    public void dispatchDialogShow(Context context, Dialog dialog) {
        BaseDispatcher baseDispatcher = mDispatcherMap.get(PopupDispatcher.DIALOG);
        if (baseDispatcher instanceof DialogDispatcher) {
            ((DialogDispatcher) baseDispatcher).dispatch(context, dialog);
        }
    }

    @Override
    public void dispatchPopLayer(Activity activity, Dialog dialog,
                                 Map<String, String> privateConfigMap) {
        // Before init this call is dropped without any effect.
        if (hasInitialized) {
            mLogicProcessor.dispatchPopLayer(activity, dialog, privateConfigMap);
        }
    }

    @Override
    public void reloadConfiguration(Activity activity, Dialog dialog, Map<String,
            String> remoteConfig) {
        if (hasInitialized) {
            mLogicProcessor.loadConfiguration(activity, dialog, remoteConfig);
        }
    }

    @Override
    public RenderProps dispatchSpecific(Activity activity, SpecificTag specificTag) {
        BaseDispatcher baseDispatcher = mDispatcherMap.get(PopupDispatcher.SPECIFIC);
        // A null tag returns null without reaching the dispatcher.
        if (baseDispatcher instanceof SpecificDispatcher && specificTag != null) {
            return ((SpecificDispatcher) baseDispatcher).dispatch(activity, specificTag);
        }
        return null;
    }

    @Override
    public void setEventListener(IPopLayerCallback eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public IPopLayerCallback getEventListener() {
        return mEventListener;
    }

    @Override
    public RenderEngine getRenderEngine() {
        return mRenderEngine;
    }

    /**
     * 是否展示 AI 入口
     *
     * @return boolean
     */
    @Override
    public boolean isAiEntryEnable(String appId) {
        // Requires init with a Config that carries a bridge; before init mCommonBridge is null and
        // this call throws NullPointerException.
        return mCommonBridge.isAiEntryEnable(appId);
    }
}
