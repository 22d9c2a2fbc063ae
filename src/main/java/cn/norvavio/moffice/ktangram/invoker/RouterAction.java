/*
 * Passes the action string as a route to KTangramDelegate.rout with the view's context.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * 进行具体路由跳转
 */

public class RouterAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        if (getEvent() == -1 || getEvent() == geTouchEvent()) {
            if (TextUtils.isEmpty(getAction()))return;
            KTangramDelegate.getInstance().rout(v.getContext(), getAction());
        }
    }


    @Override
    public boolean isSupport() {
        // Matches on the "router" type alone and does not check getSupport().
        return TextUtils.equals(getType(), "router");
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }
}
