/*
 * Extends FloatPopAction for the red-dot type. It records the layer as visible and lets the parent
 * show its floating view. It then wraps the original click listener of a target view so clicks
 * report "redDot.click" and may remove the dot first. A local broadcast whose action is the layer
 * id marks the layer gone and removes the dot. That receiver is unregistered on receipt or when
 * the decor view detaches. dragView and rootView come from the parent class.
 */
package cn.norvavio.globalpop.invoke;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.common.PopType;
import cn.norvavio.globalpop.utils.PopViewUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.tmall.wireless.tangram.structure.BaseCell;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RedDotAction extends FloatPopAction {

  @Override
  public boolean isSupport(String type) {
    return TextUtils.equals(type, PopType.RED_DOT);
  }

  @Override
  public boolean invoke(GlobalPop globalPop, Context context, String json) {
    try {
      // Writes "visible" under "visible_" plus the layer id; the receiver below writes "gone"
      // under the same key.
      KTangramDelegate.getInstance().setSpString("visible_" + globalPop.getPopLayerItem().layerId,
          "visible", "popLayer");
      // The parent's result is ignored; this method returns true whenever no exception is thrown.
      super.invoke(globalPop, context, json);
      if (context instanceof Activity) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        View realClickView = getClickView(context, globalPop.getPopLayerItem(), decorView);
        // Climbs realClickViewDistance parents, so 2 selects the grandparent. Climbing stops at
        // the first parent that is not a View.
        if (realClickView != null
            && globalPop.getPopLayerItem().realClickViewDistance > 0) {
          for (int i = 0; i < globalPop.getPopLayerItem().realClickViewDistance; i++) {
            if (realClickView != null && realClickView.getParent() instanceof View) {
              realClickView = (View) realClickView.getParent();
            }
          }
        }

        // Only a view that already has a click listener is wrapped; otherwise clicks on it are
        // left unchanged.
        View.OnClickListener originClickListener = PopViewUtil.getOriginClickListener(realClickView);
        if (realClickView != null && originClickListener != null) {
          realClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              try {
                // The synthetic cell with action "redDot.click" and position -1 lets the shared
                // click listener treat this as a red-dot click.
                BaseCell<View> baseCell = new BaseCell<>();
                baseCell.extras.put("action", "redDot.click");
                globalPop.getItemClickListener().defaultClick(view, baseCell, -1);
                // The dot is removed when clickAction is "dismiss.close" or empty. The original
                // listener runs afterwards in every case.
                if (TextUtils.equals(globalPop.getPopLayerItem().clickAction, "dismiss.close")
                    || TextUtils.isEmpty(globalPop.getPopLayerItem().clickAction)) {
                  // 删除红点
                  dragView.removeAllViews();
                  if (rootView != null) {
                    ((ViewGroup) rootView).removeView(dragView);
                  }
                }
                originClickListener.onClick(view);
              } catch (Exception e) {
                DebugLog.e(BasePopAction.class.getSimpleName(), e.getMessage(), e);
              }
            }
          });
        }

        IntentFilter intentFilter = new IntentFilter();
        // Filtering on the layer id means only a broadcast carrying this layer's id hides this
        // dot.
        intentFilter.addAction(globalPop.getLayerId());
        BroadcastReceiver receiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            KTangramDelegate.getInstance()
                .setSpString("visible_" + globalPop.getPopLayerItem().layerId, "gone",
                    "popLayer");
            if (dragView != null) {
              dragView.removeAllViews();
            }
            if (rootView != null) {
              ((ViewGroup) rootView).removeView(dragView);
            }
            // Unregisters itself, so the receiver handles at most one broadcast.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
          }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        // Detaching the decor view unregisters the receiver so it does not outlive the activity
        // window.
        decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
          }

          @Override
          public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
          }
        });
      }
      return true;
    } catch (Exception e) {
      DebugLog.e(BasePopAction.class.getSimpleName(), e.getMessage(), e);
      return false;
    }

  }
}
