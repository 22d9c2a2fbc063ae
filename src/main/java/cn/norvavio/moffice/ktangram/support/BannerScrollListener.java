package cn.norvavio.moffice.ktangram.support;

import android.view.View;

import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;

/**
 * Runs the actions listed for the selected page under the card extra pageSelectedActions and
 * stores the page index as banner_scroll_last_index.
 */
public abstract class BannerScrollListener implements BannerListener {
    private int lastIndex = 0;
    private View rootView;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, int fullCount) {

    }

    /** Served tangram's BannerView reports only the page index: the subclass finds the banner cell. */
    public void onPageSelected(BaseCell baseCell, int position) {
        Card card = baseCell.parent;
        if (card == null) {
            return;
        }

        JSONArray actions = card.extras.optJSONArray("pageSelectedActions");
        // Pages with no entry in the list, or a card without the list, fire nothing.
        if (actions == null || actions.length() <= position) {
            return;
        }

        // 数据结构为["pageSelectedActions"][position]
        JSONArray ja = actions.optJSONArray(position);
        if (ja == null || ja.length() == 0) {
            return;
        }

        // While the last page that fired actions was 0, the stored index is set to 0 before the
        // actions run; afterwards it is set to position.
        if (lastIndex == 0) {
            KTangramLocalParams.put("banner_scroll_last_index", lastIndex);
        }
        // rootView stays null until setRootView is called.
        SampleDataParser.setClickEvents(rootView, baseCell, ja);
        lastIndex = position;

        KTangramLocalParams.put("banner_scroll_last_index", position);
    }

    @Override
    public void onItemPositionInBanner(int currentPosition) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
