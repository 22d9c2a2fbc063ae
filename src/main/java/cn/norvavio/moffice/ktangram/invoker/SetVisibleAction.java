/*
 * Applies the action string as the visibility of a destination cell view. It stores the value in
 * the cell's extras, applies it to the view and rebinds the view.
 */
package cn.norvavio.moffice.ktangram.invoker;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * 设置可见性Action的处理
 */
public class SetVisibleAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        try {
            if (getEvent() == -1 || getEvent() == geTouchEvent()) {
                // An empty destination name ends the call before any lookup.
                if (TextUtils.isEmpty(getDstView())) return;
                int targetViewId = Math.abs(getDstView().hashCode());
                KtCellView lifeCycle = v.getRootView().findViewById(targetViewId);
                if (lifeCycle == null && v.getContext() instanceof Activity) {
                    lifeCycle = ((Activity) v.getContext()).findViewById(targetViewId);
                }
                if (lifeCycle != null) {
                    // The value is also written to extras under "visible", so a later rebind of
                    // this cell keeps it; RedDotClickAction uses the same key.
                    lifeCycle.getCell().extras.put("visible", getAction());
                    SampleDataParser.setVisibility(((View) lifeCycle), getAction());
                    // The rebind comes after the extras and view are updated, so it sees the new
                    // value.
                    lifeCycle.postBindView(lifeCycle.getCell());
                }
            }
        } catch (Exception e) {
            // Errors, including a view with no cell, are logged at debug level.
            DebugLog.d("SampleDataParser", e.getMessage(), e);
        }
    }

    @Override
    public boolean isSupport() {
        return TextUtils.equals("setVisible", getType()) && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }


}
