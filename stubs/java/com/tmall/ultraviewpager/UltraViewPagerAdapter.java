/* Stand-in for the UltraViewPager library (com.tmall.ultraviewpager), which no registry serves: the members that served tangram 3.3.6 calls. */
package com.tmall.ultraviewpager;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps a banner's adapter; with loop enabled it repeats the real pages INFINITE_RATIO times so the
 * pager can scroll on past either end.
 */
public class UltraViewPagerAdapter extends PagerAdapter {

    public interface UltraViewPagerCenterListener {
        void center();

        void resetPosition();
    }

    private static final int INFINITE_RATIO = 400;

    private final PagerAdapter adapter;
    private final SparseArray<View> viewArray = new SparseArray<>();
    private boolean enableLoop;
    private boolean hasCentered;
    private UltraViewPagerCenterListener centerListener;

    public UltraViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    private int realPosition(int position) {
        int real = adapter.getCount();
        return enableLoop && real != 0 ? position % real : position;
    }

    @Override
    public int getCount() {
        return enableLoop ? adapter.getCount() * INFINITE_RATIO : adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int real = realPosition(position);
        Object item = adapter.instantiateItem(container, real);
        if (item instanceof View) {
            viewArray.put(real, (View) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int real = realPosition(position);
        if (viewArray.get(real) == object) {
            viewArray.remove(real);
        }
        adapter.destroyItem(container, real, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (!hasCentered && centerListener != null && adapter.getCount() > 0 && getCount() > adapter.getCount()) {
            centerListener.center();
        }
        hasCentered = true;
        adapter.finishUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, realPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(realPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(realPosition(position));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /** Pages narrower than the pager: several show on one screen. */
    public boolean isEnableMultiScr() {
        // Judges by the wrapped adapter's first page width, whereas UltraViewPager's own adapter
        // tests a ratio that is handed to it through setMultiScrRatio.
        return adapter.getCount() > 0 && adapter.getPageWidth(0) < 1f;
    }

    public boolean isEnableLoop() {
        return enableLoop;
    }

    public void setEnableLoop(boolean enableLoop) {
        this.enableLoop = enableLoop;
        notifyDataSetChanged();
        if (centerListener != null) {
            if (enableLoop) {
                centerListener.center();
            } else {
                centerListener.resetPosition();
            }
        }
    }

    public void setCenterListener(UltraViewPagerCenterListener centerListener) {
        this.centerListener = centerListener;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    public View getViewAtPosition(int position) {
        return viewArray.get(position);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }
}
