/*
 * Handles activity-type pops by launching PopActivity with the pop content as the "content" extra.
 * It returns true once the launch call succeeds. Any exception is logged and reported through
 * PopStatUtil with code 1005, and the method returns false instead of rethrowing.
 */
package cn.norvavio.globalpop.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.common.PopType;
import cn.norvavio.globalpop.utils.PopStatUtil;
import cn.norvavio.globalpop.view.PopActivity;
import cn.norvavio.moffice.ktangram.common.DebugLog;

public class ActivityPopAction extends BasePopAction {
    @Override
    public boolean isSupport(String type) {
        return TextUtils.equals(type, PopType.ACTIVITY);
    }

    @Override
    public boolean invoke(GlobalPop globalPop, Context context, String content) {
        try {
            Intent i = new Intent();
            i.setClass(context, PopActivity.class);
            i.putExtra("content", content);
            // A context that is not an Activity has no task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the pop in its own task.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
            // A missing pop or layer item reports an empty layer id, so building the report cannot
            // throw inside the catch.
            PopStatUtil.stat("popup", globalPop == null || globalPop.getPopLayerItem() == null ? "" : globalPop.getPopLayerItem().layerId, 1005, e.getLocalizedMessage());
            return false;
        }

    }

}
