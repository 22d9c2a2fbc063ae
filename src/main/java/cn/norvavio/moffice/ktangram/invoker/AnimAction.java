/*
 * Runs view animations for actions of type "anim". execute picks the target: either the view whose
 * id is the absolute hashCode of dstView, searched under the root view and then the Activity, or
 * the view passed in. "clickScale" is handled here as a press-and-release scale. Any other action
 * name goes to AnimationUtil.setAnim with "animConfig". Exceptions are swallowed.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import cn.norvavio.moffice.ktangram.common.AnimationUtil;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

public class AnimAction extends Actions {

    /**
     * Returns true only when the action is "clickScale", which tells execute to skip
     * AnimationUtil.
     */
    private boolean tryClickScale(BaseCell cell, final View view) {
        if (TextUtils.equals(getAction(), "clickScale")) {
            JSONObject animConfig = getData().optJSONObject("animConfig");
            // Falls back to 0.9 scale, 150 ms and LinearInterpolator when animConfig or a key is
            // missing.
            final float scaleX = animConfig == null ? 0.9f : (float) animConfig.optDouble("scaleX", 0.9f);
            final float scaleY = animConfig == null ? 0.9f : (float) animConfig.optDouble("scaleY", 0.9f);
            final int duration = animConfig == null ? 150 : animConfig.optInt("duration", 150);
            final String interpolatorStr = animConfig == null ? "LinearInterpolator" : animConfig.optString("interpolator", "LinearInterpolator");
            final Interpolator interpolator = AnimationUtil.parseAnimInterpolator(interpolatorStr);

            int touchEvent = getData().optInt(TOUCH_EVENT, -1);
            // With no recorded touch phase, the full effect plays in one go: a shrink with
            // AccelerateInterpolator, then a restore to scale 1. The listener clears itself before
            // the restore. Without that, the restore's own end would fire the listener again and
            // repeat the restore.
            if (touchEvent == -1) {
                view.animate().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.animate().setListener(null);
                        view.animate().scaleX(1).scaleY(1).setDuration(duration).setInterpolator(interpolator).start();
                    }
                });
                view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).setInterpolator(new AccelerateInterpolator()).start();
            } else {
                // With a recorded phase, ACTION_DOWN shrinks and ACTION_UP restores. Other phases,
                // such as ACTION_CANCEL, change nothing.
                switch (touchEvent) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1).scaleY(1).setDuration(duration).setInterpolator(interpolator).start();
                        break;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupport() {
        return TextUtils.equals(getType(), "anim") && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }

    @Override
    public void execute(View view, BaseCell cell) {
        try {
            if (!TextUtils.isEmpty(getDstView())) {
                int hashCode = Math.abs(getDstView().hashCode());
                // If the found view does not implement ITangramViewLifeCycle, the cast throws and
                // the catch below ends execute silently.
                ITangramViewLifeCycle dest = (ITangramViewLifeCycle) view.getRootView().findViewById(hashCode);
                if (dest == null) {
                    // Falls back to the Activity's whole window when the target is not under the
                    // same root view.
                    if (view.getContext() instanceof Activity) {
                        Activity activity = (Activity) view.getContext();
                        dest = (ITangramViewLifeCycle) activity.findViewById(hashCode);
                    }
                }
                if (dest != null) {
                    if (tryClickScale(cell, (View) dest)) {
                        return;
                    }
                    AnimationUtil.setAnim((View) dest, getAction(), getData().optJSONObject("animConfig"));
                }
            } else if (cell != null && view != null) {
                if (tryClickScale(cell, view)) {
                    return;
                }
                AnimationUtil.setAnim(view, getAction(), getData().optJSONObject("animConfig"));
            }
        } catch (Exception e) {
        }
    }
}
