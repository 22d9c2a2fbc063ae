/*
 * Handles "clearActions" actions, which remove stored action lists from cell extras. When action
 * names a view, that KtCellView is found by the absolute hashCode of the name, its cell's lists
 * are cleared and its click listener is set again through SampleDataParser. Otherwise the given
 * cell's own lists are cleared. Errors are logged through DebugLog.
 */
package cn.norvavio.moffice.ktangram.invoker;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.cell.BannerCell;

public class ClearAction extends Actions {

    @Override
    public boolean isSupport() {
        return TextUtils.equals("clearActions", getType()) && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }

    @Override
    public void execute(View view, BaseCell cell) {
        try {
            if (getEvent() != -1 && getEvent() != geTouchEvent()) {
                return;
            }
            // Here action holds the target view's name, not an operation.
            if (!TextUtils.isEmpty(getAction())) {
                int hashCode = Math.abs(getAction().hashCode());
                KtCellView dest = (KtCellView) view.getRootView().findViewById(hashCode);
                if (dest == null) {
                    if (view.getContext() instanceof Activity) {
                        dest = (KtCellView) ((Activity) view.getContext()).findViewById(hashCode);
                    }
                }
                if (dest != null && dest.getCell() != null) {
                    dest.getCell().extras.remove("actions");
                    if (dest.getCell() instanceof BannerCell) {
                        dest.getCell().parent.extras.remove("pageSelectedActions");
                    }
                    // Registers the click listener again on the target after its actions are
                    // removed.
                    SampleDataParser.setClickListener((View) dest, dest.getCell());
                }
            } else {
                // Needs a non-null cell. A null cell throws here and the catch below logs it.
                cell.extras.remove("actions");
                cell.extras.remove("pageSelectActions");
                if (cell instanceof BannerCell) {
                    cell.parent.extras.remove("actions");
                    cell.parent.extras.remove("pageSelectedActions");
                }
            }
        } catch (Exception e) {
            DebugLog.d("SampleDataParser", e.getMessage(), e);
        }
    }
}
