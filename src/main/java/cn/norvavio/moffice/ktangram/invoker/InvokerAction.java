/*
 * Forwards ad and pop-up events from a cell's action to the KTangramDelegate singleton. It first
 * resolves a target cell from the destination view, falling back to the clicked cell. Each ad call
 * passes the clicked cell plus the target cell's "commonBean" parameter. An action name outside
 * the four handled cases does nothing.
 */
package cn.norvavio.moffice.ktangram.invoker;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.tmall.wireless.tangram.structure.BaseCell;

public class InvokerAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        // Runs only when the configured event is -1 or equals the value geTouchEvent returns.
        if (getEvent() == -1 || getEvent() == geTouchEvent()) {
            BaseCell targetCell = null;
            if (!TextUtils.isEmpty(getDstView())) {
                // View ids are derived from the destination name as the absolute value of its
                // String hash, so "a" (hash 97) maps to id 97. The root view is searched first,
                // then the hosting Activity.
                int targetViewId = Math.abs(getDstView().hashCode());
                KtCellView lifeCycle = v.getRootView().findViewById(targetViewId);
                if (lifeCycle == null && v.getContext() instanceof Activity) {
                    lifeCycle = ((Activity) v.getContext()).findViewById(targetViewId);
                }
                targetCell = lifeCycle == null ? null : lifeCycle.getCell();
            }
            // Covers an empty destination name, a view that is not found, and a view whose getCell
            // returns null.
            if (targetCell == null) {
                targetCell = cell;
            }
            switch (getAction()) {
                case "adShow":
                    KTangramDelegate.getInstance().adShow(cell, targetCell.optJsonObjectParam("commonBean"));
                    break;
                case "adClick":
                    KTangramDelegate.getInstance().adClick(cell, targetCell.optJsonObjectParam("commonBean"));
                    break;
                case "adClose":
                    KTangramDelegate.getInstance().adClose(cell, targetCell.optJsonObjectParam("commonBean"));
                    break;
                case "globalPop":
                    // Unlike the ad cases, globalPop receives the view, the resolved target cell,
                    // the next page and the "popType" string from the action data.
                    KTangramDelegate.getInstance().globalPop(v, targetCell, getNextPage(), getData().optString("popType"));
                    break;
            }
        }
    }


    @Override
    public boolean isSupport() {
        // Matches only when the type is "invoker" and the support flag is also set.
        return TextUtils.equals(getType(), "invoker") && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }
}
