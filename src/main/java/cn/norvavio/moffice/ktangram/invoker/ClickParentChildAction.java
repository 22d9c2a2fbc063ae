/*
 * Forwards a "click" action. The action "parent" calls callOnClick on the parent view, and "child"
 * calls it on each direct child of a ViewGroup. callOnClick only runs an attached OnClickListener.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.tangram.structure.BaseCell;

public class ClickParentChildAction extends Actions {

    @Override
    public boolean isSupport() {
        return TextUtils.equals(getType(), "click") && getSupport();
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
            // The parent must be a View even for "child". A view attached directly to the window
            // root does nothing.
            if (view == null || !(view.getParent() instanceof View)) {
                return;
            }
            if (TextUtils.equals(getAction(), "parent")) {
                ((View) view.getParent()).callOnClick();
            }
            if (TextUtils.equals(getAction(), "child") && view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Each child has its own try, so one failing child does not stop the clicks on
                    // later children.
                    try {
                        ((ViewGroup) view).getChildAt(i).callOnClick();
                    } catch (Exception e) {
                        Log.w("ClickParentChildAction", "child click failed at index " + i, e);
                    }
                }
            }
        } catch (Exception e) {
            Log.w("ClickParentChildAction", "click forwarding failed", e);
        }
    }
}
