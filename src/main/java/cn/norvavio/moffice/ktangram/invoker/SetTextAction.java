/*
 * Sets the action string as the text of a destination TextView. The view is looked up by the
 * absolute hash of its name, first in the root view and then in the Activity.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.ktangram.common.DebugLog;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Text View Action的处理
 */
public class SetTextAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        try {
            if (getEvent() == -1 || getEvent() == geTouchEvent()) {
                // Nothing happens without a destination name.
                if (TextUtils.isEmpty(getDstView())) return;
                View targetView = null;
                int targetViewId = Math.abs(getDstView().hashCode());
                ITangramViewLifeCycle lifeCycle = v.getRootView().findViewById(targetViewId);
                if (lifeCycle == null && v.getContext() instanceof Activity) {
                    lifeCycle = ((Activity) v.getContext()).findViewById(targetViewId);
                }
                // A missing view casts to null, which fails the instanceof check below, so the
                // text is quietly not set.
                targetView = (View) lifeCycle;
                if (targetView instanceof TextView) {
                    ((TextView) targetView).setText(getAction());
                }
            }
        } catch (Exception e) {
            // Errors are logged at debug level and not rethrown.
            DebugLog.d("SampleDataParser", e.getMessage(), e);
        }
    }

    @Override
    public boolean isSupport() {
        return TextUtils.equals("setText", getType()) && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }


}
