/*
 * Claims ads whose browser type is popwebview and that carry a non-empty click URL, and execute
 * returns true for each such ad.
 */
package com.norvavio.overseaad.s2s;

import android.content.Context;
import android.text.TextUtils;

import ad.model.AdData;

public class CommonBeanJumpPopWebview extends AdAction<AdData> {
    @Override
    public boolean execute(Context context, AdData info) {
        return true;
    }
    @Override
    public boolean support(AdData info) {
        return "popwebview".equals(info.browser_type)&& !TextUtils.isEmpty(info.click_url);
    }
}
