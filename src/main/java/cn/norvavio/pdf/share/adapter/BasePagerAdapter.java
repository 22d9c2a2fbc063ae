/*
 * Base ViewPager adapter that turns each list item into a data-bound page: instantiateItem
 * inflates the layout, binds it, passes it to bindItem and adds its root to the container. The
 * page's root view is itself the key object, which is why isViewFromObject compares by identity
 * and destroyItem can remove it directly. Subclasses implement bindItem and still supply getCount.
 */
package cn.norvavio.pdf.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BasePagerAdapter<Data, B extends ViewDataBinding> extends PagerAdapter {
    private Context context;
    protected LayoutInflater inflater;
    private List<Data> items;
    private int layoutId;

    protected abstract void bindItem(final B binding, final Data data, final int position);

    public BasePagerAdapter(Context context, List<Data> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * Inflates without attaching (false) because instantiateItem adds the view itself; attaching
     * here as well would add it twice.
     */
    protected View instantiateItemView(int position, ViewGroup container) {
        Data item = getItem(position);
        ViewDataBinding binding = DataBindingUtil.bind(this.inflater.inflate(this.layoutId, container, false));
        bindItem((B) binding, item, position);
        return binding != null ? binding.getRoot() : null;
    }

    public Context getContext4() {
        return this.context;
    }

    public Data getItem(int position) {
        List<Data> list = this.items;
        // A null backing list yields null rather than throwing; an index out of range still
        // throws.
        return list != null ? list.get(position) : null;
    }

    public List<Data> getItems() {
        return this.items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = instantiateItemView(position, container);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
