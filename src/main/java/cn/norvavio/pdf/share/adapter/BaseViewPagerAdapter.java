/*
 * Builds each ViewPager page from a data-binding layout and hands the binding to the subclass's
 * bindItem. The page view itself is the key object returned by instantiateItem. No constructor
 * here sets inflater, items or layoutId, so subclasses must assign them before pages are created.
 */
package cn.norvavio.pdf.share.adapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能：适用于Databinding的通用ViewPagerAdapter
 *
 * @param <Data>：真实数据
 * @param <B>：ViewPager中的viewDataBinding
 */
public abstract class BaseViewPagerAdapter<Data, B extends ViewDataBinding> extends PagerAdapter {
    /* inflater用来填充item布局 */
    protected LayoutInflater inflater;
    /* page的数据源 */
    protected List<Data> items;
    /* page中的layoutId */
    protected int layoutId;

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    protected abstract void bindItem(B itemBinding, Data item, final int position);

    protected View createItemView(final int position, ViewGroup parent) {
        final Data item = getItem(position);
        // The view is inflated without attaching because instantiateItem adds it to the container.
        // bind returns null if the layout is not a data-binding layout.
        ViewDataBinding viewDataBinding = DataBindingUtil.bind(inflater.inflate(layoutId, parent, false));
        bindItem((B) viewDataBinding, item, position);
        return viewDataBinding != null ? viewDataBinding.getRoot() : null;
    }

    public Data getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(position, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        // The page view is dropped and not reused; a later visit inflates and binds it again.
        container.removeView(v);
    }
}
