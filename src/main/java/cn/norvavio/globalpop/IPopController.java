/*
 * Declares the pop-layer controller's entry points: setup from a Config, lifecycle dispatch for
 * activities and dialogs, and bookkeeping of which layers are showing. It also gives access to the
 * render engine, next to the ICommonBridge methods it inherits.
 */
package cn.norvavio.globalpop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.callback.IPopLayerCallback;
import cn.norvavio.globalpop.core.bridge.ICommonBridge;
import cn.norvavio.globalpop.core.constant.SpecificTag;
import cn.norvavio.globalpop.core.render.RenderEngine;

import java.util.Map;

public interface IPopController extends ICommonBridge {

    /**
     * PopController ignores dispatchPopLayer and reloadConfiguration until this has been called.
     */
    void init(Config config);

    Context getContext();

    void removeShowingItem(String layerKey);

    void removeShowingItems(Activity dialogHashCode);

    boolean isItemShowing(PopLayerItem item);

    void addDialogPopView(Dialog dialog, View popView);

    void clearRedDotLayer(Context context, String layerId);

    /**
     * PopController hands the layer id straight to its render engine's refreshView.
     */
    void refreshPopView(String layerId);

    void renderSpecific(Activity activity, RenderProps renderProps);

    void dispatchActivityResume(Activity activity);

    void dispatchDialogDismiss(Context context, Dialog hashCode);

    void dispatchDialogShow(Context context, Dialog dialog);

    void dispatchPopLayer(Activity activity, Dialog dialog, Map<String, String>
            privateConfigMap);

    void reloadConfiguration(Activity requestData, Dialog dialog, Map<String, String> appStatus);

    /**
     * In PopController a null tag yields null instead of RenderProps.
     */
    RenderProps dispatchSpecific(Activity requestData, SpecificTag specificTag);

    void setEventListener(IPopLayerCallback eventListener);

    IPopLayerCallback getEventListener();

    RenderEngine getRenderEngine();
}
