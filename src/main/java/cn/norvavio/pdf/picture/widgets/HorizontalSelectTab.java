/*
 * Lays out a horizontal row of text tabs and keeps the selected tab at a set point across the
 * view's width, driven by a ViewPager2. Every addView variant puts the child into an inner
 * LinearLayoutCompat and makes it clickable. A tab click asks the pager to change page, and the
 * pager's onPageSelected then calls selectTab. selectTab marks the tab selected and starts an
 * OverScroller, which computeScroll steps by scrolling the inner row. The first selection runs
 * after the first layout, once the tabs have widths.
 */
package cn.norvavio.pdf.picture.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.pdf.share.util.DisplayUtil;

import java.lang.reflect.Field;

public class HorizontalSelectTab extends FrameLayout {
    private static final int ANIMATION_TIME = 250;

    /**
     * Fraction of this view's width where the selected tab's centre is placed; selectTab clamps it
     * to 0..1.
     */
    private float centerRatio = 0.5f;
    private int selectedIndex = 0;

    private final LinearLayoutCompat tabContainer;
    private OverScroller scroller;
    private ViewPager2 viewPager;
    private ViewPager2.OnPageChangeCallback pageListener;
    /**
     * Moves the tab row first, then passes each pager event on to the caller's listener, if one
     * was given.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeForwarder = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position, true);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    };

    public HorizontalSelectTab(Context context) {
        this(context, null);
    }

    public HorizontalSelectTab(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HorizontalSelectTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabContainer = new LinearLayoutCompat(context);
        tabContainer.setOrientation(LinearLayoutCompat.HORIZONTAL);
        // Calls super.addView so the inner row is not sent through the overridden addView, which
        // would add it to itself.
        super.addView(tabContainer, 0, new LayoutParams(-1, -1));
        initScroller();
    }

    private void checkTabCount() {
        if (viewPager == null) {
            return;
        }


        // Throws when the number of tabs differs from the pager adapter's item count. A pager with
        // no adapter set is not checked for here.
        if (tabContainer.getChildCount() != viewPager.getAdapter().getItemCount()) {
            throw new RuntimeException("Tab count is " + tabContainer.getChildCount() +
                    ", but scroll view count is " + viewPager.getAdapter().getItemCount());
        }
    }

    private int getCenterPosition() {

        return (int) (getWidth() * centerRatio);
    }

    private void onTabClicked(View tab, View view) {
        int tabCount = tabContainer.getChildCount();
        int index = -1;
        for (int i = 0; i < tabCount; ++i) {
            // Matches by View identity; a view that is not in the row is ignored.
            if (tab.equals(tabContainer.getChildAt(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }

        if (viewPager != null) {
            // The selection is made in onPageSelected, so without an attached pager a click
            // changes nothing.
            viewPager.setCurrentItem(index, true);
        }
    }

    private void selectTab(int index, boolean animation) {
        checkTabCount();
        selectedIndex = index;

        if (centerRatio < 0) {
            centerRatio = 0;
        }
        if (centerRatio > 1) {
            centerRatio = 1;
        }

        for (int i = 0; i < tabContainer.getChildCount(); ++i) {
            tabContainer.getChildAt(i).setSelected(i == selectedIndex);
        }

        int position = getCenterPosition();

        Rect frame = new Rect();

        View tabView = tabContainer.getChildAt(selectedIndex);
        if (tabView == null) {
            return;
        }
        frame.set(tabView.getLeft(),
                tabView.getTop(),
                tabView.getRight(),
                tabView.getBottom());
        // Finds the scroll offset that puts the tab's centre on the centre point. For example,
        // with a width of 400 and ratio 0.5 the point is 200; a tab at left 300 and width 80 has
        // its centre at 340; with currX 0, dx is 140, and after scrolling 140 the centre shows at
        // 200.
        int dx = tabView.getLeft() + frame.width() / 2 - position - scroller.getCurrX();
        // A duration of 0 jumps straight to the target when no animation is wanted.
        scroller.startScroll(scroller.getCurrX(), 0, dx, 0, (animation ? ANIMATION_TIME : 0));
        invalidate();
    }

    private void setOnTabClick(View view) {
        view.setOnClickListener(v -> onTabClicked(view, v));
    }

    @Override
    public void addView(View child) {
        setOnTabClick(child);
        tabContainer.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        setOnTabClick(child);
        tabContainer.addView(child, index);
    }

    public void addTab(String label) {
        addView(HorizontalTabView.create(getContext(), label));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        setOnTabClick(child);
        tabContainer.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        setOnTabClick(child);
        tabContainer.addView(child, index, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        setOnTabClick(child);
        tabContainer.addView(child, width, height);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // Scrolls the inner row rather than this view, and invalidates again so the next frame
            // keeps stepping until the scroller is done.
            tabContainer.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public final void detachViewPager() {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeForwarder);
        }
    }

    /**
     * Stores the pager and listener and then registers the forwarder. Calling this again without
     * detaching first registers the forwarder once more on the new pager.
     */
    public final void attachViewPager(ViewPager2 viewPager, ViewPager2.OnPageChangeCallback listener) {
        this.viewPager = viewPager;
        pageListener = listener;
        try {
            // Disable the overscroll effect of the pager's internal RecyclerView
            Field recyclerViewField = viewPager.getClass().getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(this.viewPager);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception ignore) {
        }
        this.viewPager.registerOnPageChangeCallback(pageChangeForwarder);
    }

    public final void initScroller() {
        scroller = new OverScroller(getContext(), new DecelerateInterpolator());
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only once. The first selection waits for this layout so tab positions are
                // known, and it uses the index set by setDefaultSelectIndex, if any.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectTab(selectedIndex, false);
            }
        });
        requestLayout();
    }

    @Override
    public void removeAllViews() {
        // Clears only the tabs; the inner row stays as this view's only child.
        tabContainer.removeAllViews();
    }

    public static class HorizontalTabView extends AppCompatTextView {

        public HorizontalTabView(Context context) {
            super(context);
        }

        public static HorizontalTabView create(Context context, String label) {
            HorizontalTabView tab = new HorizontalTabView(context);
            tab.setText(label);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(context, 12));
            int padding = DisplayUtil.dpToPxInt(context, 8);
            tab.setPadding(padding, 0, padding, 0);
            // The selected state is listed first so it matches before the empty state set, which
            // matches any state.
            int states[][] = {{android.R.attr.state_selected}, {}};
            int colors[] = {
                    Color.parseColor("#cc" + "ffffff"),
                    Color.parseColor("#66" + "ffffff")};

            ColorStateList colorStateList = new ColorStateList(states, colors);
            tab.setTextColor(colorStateList);
            return tab;
        }
    }

    public final void setCenterIndicator(float ratio) {
        this.centerRatio = ratio;
    }

    /**
     * Only affects the first layout pass, or a later call to selectTab; it does not scroll or mark
     * a tab by itself.
     */
    public final void setDefaultSelectIndex(int index) {
        this.selectedIndex = index;
    }
}
