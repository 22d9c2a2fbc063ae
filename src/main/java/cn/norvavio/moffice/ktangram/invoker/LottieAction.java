/*
 * Starts a Lottie animation on a destination view when the action is "play".
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.view.KtLottieView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * LottieView Action的处理
 */
public class LottieAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        try {
            // Skipped unless the event is -1 or matches geTouchEvent(); an empty destination name
            // also ends it.
            if (getEvent() == -1 || getEvent() == geTouchEvent()) {
                if (TextUtils.isEmpty(getDstView())) return;
                View targetView = null;
                // The target is looked up by the absolute hash of the destination name, first in
                // the root view and then in the Activity.
                int targetViewId = Math.abs(getDstView().hashCode());
                ITangramViewLifeCycle lifeCycle = v.getRootView().findViewById(targetViewId);
                if (lifeCycle == null && v.getContext() instanceof Activity) {
                    lifeCycle = ((Activity) v.getContext()).findViewById(targetViewId);
                }
                targetView = (View) lifeCycle;
                // Only a KtLottieView with the action "play" is affected; any other view type or
                // action name is ignored.
                if (targetView instanceof KtLottieView && TextUtils.equals(getAction(), "play")) {
                    ((KtLottieView) targetView).playAnimation();
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed and logged at debug level only.
            DebugLog.d("SampleDataParser", e.getMessage(), e);
        }
    }

    @Override
    public boolean isSupport() {
        return TextUtils.equals("lottieAction", getType()) && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }


}
