/*
 * Handles "callback" actions by writing the action name into cell.extras under "action" and then
 * triggering click handling. That is the container's SimpleClickSupport.defaultClick when the view
 * is a KtTopContainerView that has one, otherwise cell.onClick.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.norvavio.moffice.ktangram.view.KtTopContainerView;

import com.tmall.wireless.tangram.structure.BaseCell;

public class CallBackAction extends Actions {

    @Override
    public boolean isSupport() {
        return TextUtils.equals(getType(), "callback") && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }

    @Override
    public void execute(View view, BaseCell cell) {
        try {
            if (cell == null || view == null) {
                return;
            }
            // An event of -1 runs on any phase. Otherwise the action runs only when event equals
            // the recorded touchEvent.
            if (getEvent() != -1 && getEvent() != geTouchEvent()) {
                return;
            }
            // Written before the click so the click handler can see which action fired it.
            cell.extras.putOpt("action", getAction());
            if (view instanceof KtTopContainerView && ((KtTopContainerView) view).getSimpleClickSupport() != null) {
                ((KtTopContainerView) view).getSimpleClickSupport().defaultClick(view, cell, -1);
            } else {
                cell.onClick(view);
            }
        } catch (Exception e) {
            Log.e("CallBackAction", "callback action failed", e);
        }
    }
}
