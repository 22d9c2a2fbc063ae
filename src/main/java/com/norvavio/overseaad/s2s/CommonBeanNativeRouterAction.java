package com.norvavio.overseaad.s2s;

import android.content.Context;
import android.text.TextUtils;

import ad.model.AdData;

public class CommonBeanNativeRouterAction extends AdAction<AdData> {
    @Override
    public boolean execute(Context context, AdData info) {
        // Claims router ads and reports success without further work here, so later actions never
        // see them.
        return true;
    }

    @Override
    public boolean support(AdData info) {
        return (info!= null)&&(("router".equals(info.browser_type))&& (!TextUtils.isEmpty(info.click_url)));
    }
}
