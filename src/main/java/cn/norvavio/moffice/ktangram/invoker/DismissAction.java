/*
 * Handles "dismiss" actions. "gone" hides and detaches either the dstView target, found by the
 * absolute hashCode of its name under the root and then the Activity, or the given view. "close"
 * hides and empties the given view, climbs through ancestors that are Tangram views, and empties,
 * hides and detaches the top one if it is a LinearLayout.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class DismissAction extends Actions {
    private final String event = "event";

    @Override
    public boolean isSupport() {
        return TextUtils.equals("dismiss", getType()) && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }

    @Override
    public void execute(View view, BaseCell cell) {
        if (getData() == null || view == null) {
            return;
        }
        // Unlike the other actions, both keys default to 0 here. With neither key set the action
        // runs. With only touchEvent 1 (ACTION_UP), 0 != 1 and it is skipped.
        if (getData().optInt(event, 0) != getData().optInt(TOUCH_EVENT)) {
            return;
        }
        if (TextUtils.equals(getAction(), "gone")) {
            if (!TextUtils.isEmpty(getDstView())) {
                int hashCode = Math.abs(getDstView().hashCode());
                ITangramViewLifeCycle dest = (ITangramViewLifeCycle) view.getRootView().findViewById(hashCode);
                if (dest == null) {
                    if (view.getContext() instanceof Activity) {
                        dest = (ITangramViewLifeCycle) ((Activity) view.getContext()).findViewById(hashCode);
                    }
                }
                if (dest != null) {
                    View dest1 = (View) dest;
                    dest1.setVisibility(View.GONE);
                    // Hiding alone leaves the view in its parent, so it is also removed from its
                    // parent.
                    if (dest1.getParent() instanceof ViewGroup) {
                        ((ViewGroup) dest1.getParent()).removeView(dest1);
                    }
                }
            } else {
                view.setVisibility(View.GONE);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
        if (TextUtils.equals(getAction(), "close")) {
            view.setVisibility(View.GONE);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }
            // climb up through parents that are Tangram views
            while (view != null && view.getParent() instanceof View && view.getParent() instanceof ITangramViewLifeCycle) {
                view = (View) view.getParent();
            }
            // Only a LinearLayout at the top is emptied and detached. Any other type is left as it
            // is, apart from the original view already hidden above.
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).removeAllViews();
                view.setVisibility(View.GONE);
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }
}
