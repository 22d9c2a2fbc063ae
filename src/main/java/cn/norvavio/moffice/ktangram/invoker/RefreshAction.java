/*
 * Rebinds one or more cell views with their current cells. The action holds a comma-separated list
 * of view names.
 */
package cn.norvavio.moffice.ktangram.invoker;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.common.DebugLog;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * 刷新Action的处理
 */
public class RefreshAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        try {
            if (getEvent() == -1 || getEvent() == geTouchEvent()) {
                // "a,b" gives two lookups. Names are not trimmed, so a space after a comma becomes
                // part of the hashed name.
                String[] targetViews = getAction().split(",");
                for (String targetViewAction : targetViews) {
                    int targetViewId = Math.abs(targetViewAction.hashCode());
                    KtCellView lifeCycle = v.getRootView().findViewById(targetViewId);
                    if (lifeCycle == null && v.getContext() instanceof Activity) {
                        lifeCycle = ((Activity) v.getContext()).findViewById(targetViewId);
                    }
                    // Names with no matching view are skipped and the loop continues.
                    if (lifeCycle != null) {
                        lifeCycle.postBindView(lifeCycle.getCell());
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining names and is logged at debug level.
            DebugLog.d("SampleDataParser", e.getMessage(), e);
        }
    }

    @Override
    public boolean isSupport() {
        return TextUtils.equals("refresh", getType()) && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }


}
