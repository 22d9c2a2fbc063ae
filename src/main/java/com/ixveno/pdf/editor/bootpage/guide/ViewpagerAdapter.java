/*
 * Pager adapter that shows a fixed list of prebuilt ImageViews, one page per entry. The view
 * itself is the page key, so isViewFromObject compares by identity.
 */
package com.ixveno.pdf.editor.bootpage.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {
    private List<ImageView> images;

    public ViewpagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused for a page, so destroyItem must remove it before it can
        // be added again.
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
