/*
 * Moves a Tangram banner to a page when an event fires. The target banner is either the one
 * carrying TANGRAM_BANNER_ID in the root view, or a BannerView found by the hashed first name in
 * the action. The page comes from "index" in the data and defaults to the pager's next item.
 */
package cn.norvavio.moffice.ktangram.invoker;

import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.ktangram.common.DebugLog;

import com.tmall.wireless.tangram.core.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.view.BannerView;
import com.tmall.wireless.tangram.view.BannerViewPager;

/**
 * 轮播滑动
 * 通过点击切换Banner
 * <a
 * type=scrollBanner
 * action=
 * data={"index":2}
 * />
 * <p>
 * <a
 * type=scrollBanner
 * action=id
 * data={"index":2}
 * />
 * <a
 * type=scrollBanner
 * action=id1,id2
 * data={"index":2}
 * />
 */

public class ScrollViewPagerAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        try {
            if (getEvent() == -1 || getEvent() == geTouchEvent()) {
                // This initial value is always replaced by optInt before use.
                int index = 0;
                if (TextUtils.isEmpty(getAction())) {
                    // An empty action uses the first view in the tree with the library banner id.
                    BannerViewPager ultraViewPager = v.getRootView().findViewById(R.id.TANGRAM_BANNER_ID);
                    index = getData().optInt("index", ultraViewPager.getNextItem());
                    if (ultraViewPager.getParent() instanceof BannerView) {
                        ((BannerView) ultraViewPager.getParent()).onStartTemporaryDetach();
                        ultraViewPager.setCurrentItem(index, true);
                        ((BannerView) ultraViewPager.getParent()).onFinishTemporaryDetach();
                    }
                } else {
                    // Only the first name counts, so "id1,id2" targets id1, and ",id2" yields an
                    // empty name and falls back to the default banner.
                    String id = getAction().split(",")[0];
                    if (TextUtils.isEmpty(id)) {
                        BannerViewPager ultraViewPager = v.getRootView().findViewById(R.id.TANGRAM_BANNER_ID);
                        index = getData().optInt("index", ultraViewPager.getNextItem());
                        if (ultraViewPager.getParent() instanceof BannerView) {
                            ((BannerView) ultraViewPager.getParent()).onStartTemporaryDetach();
                            ultraViewPager.setCurrentItem(index, true);
                            ((BannerView) ultraViewPager.getParent()).onFinishTemporaryDetach();
                        }
                    } else {
                        int viewId = Math.abs(id.hashCode());
                        // The named view must itself be a BannerView with a non-null inner pager;
                        // otherwise nothing happens.
                        ITangramViewLifeCycle view = v.getRootView().findViewById(viewId);
                        if (view != null && view instanceof BannerView) {
                            BannerViewPager ultraViewPager = ((BannerView) view).getUltraViewPager();
                            if (ultraViewPager != null) {
                                ((BannerView) view).onStartTemporaryDetach();
                                index = getData().optInt("index", ultraViewPager.getNextItem());
                                ultraViewPager.setCurrentItem(index, true);
                                ((BannerView) view).onFinishTemporaryDetach();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a missing default banner are caught and logged at debug level.
            DebugLog.d("SampleDataParser", e.getMessage(), e);
        }
    }


    @Override
    public boolean isSupport() {
        return TextUtils.equals(getType(), "scrollBanner") && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }
}
