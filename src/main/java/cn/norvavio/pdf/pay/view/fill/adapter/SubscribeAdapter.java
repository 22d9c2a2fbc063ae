/*
 * Pages fragments for a ViewPager from a list of fragment classes and a parallel list of titles,
 * both supplied by setters after construction. getCount reports 0 until classes are set.
 * getPageTitle needs titles set and at least as long as the class list.
 */
package cn.norvavio.pdf.pay.view.fill.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.util.List;

public class SubscribeAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Class<? extends BaseFragment>> fragmentClasses;
    private Context context;

    public SubscribeAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        if (fragmentClasses == null) {
            return 0;
        }
        return fragmentClasses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void setFragmentClasses(List<Class<? extends BaseFragment>> fragmentClasses) {
        this.fragmentClasses = fragmentClasses;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a fresh instance, without arguments, from the class name at that position, using
        // the context passed to the constructor.
        return Fragment.instantiate(context, fragmentClasses.get(position).getName());
    }
}
