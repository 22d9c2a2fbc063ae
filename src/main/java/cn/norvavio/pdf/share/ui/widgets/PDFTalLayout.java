/*
 * Draws one text tab for each page of a ViewPager's adapter in a horizontal row, colours the
 * selected tab's text and shows a line under it. The selection stays in step with the pager both
 * ways: a tap sets the pager's page, and the pager's page change calls select. Every style setter
 * either rebuilds the tabs or recolours them. Tabs exist only after setupWithViewPager, since
 * rebuildTabs reads the count from the pager's adapter. The current selection lives in selected
 * and survives rebuilds, so updateSelection reapplies it to the new views.
 */
package cn.norvavio.pdf.share.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Text tabs for a ViewPager, with a line under the selected tab. In adjust mode the tabs share the
 * given width equally; otherwise each tab is as wide as its text and the row scrolls.
 */
public class PDFTalLayout extends HorizontalScrollView {

    public interface OnTabLayoutItemSelectListener {
        void onTabItemSelected(int position);
    }

    public interface OnClickSignListener {
        void onClickSign(View signContent);
    }

    private final LinearLayout tabRow;
    private ViewPager viewPager;
    private OnTabLayoutItemSelectListener selectListener;
    private int bottomLineWidth;
    private int bottomLineHeight;
    private int bottomLineBgResId;
    private float textSize = 14f;
    private int textColorSelect = Color.BLACK;
    private int textColorUnSelect = Color.GRAY;
    private boolean adjustMode;
    private int adjustWidth;
    /**
     * -1 means nothing is selected yet, so the first select counts as a change and reaches the
     * listener.
     */
    private int selected = -1;

    public PDFTalLayout(Context context) {
        this(context, null);
    }

    public PDFTalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Defaults for the selection line are 28 dp wide and 2 dp high, for example 56 by 4 px at
        // density 2.
        bottomLineWidth = Math.round(28 * density);
        bottomLineHeight = Math.round(2 * density);
    }

    public void setBottomLineWidth(int width) {
        bottomLineWidth = width;
        rebuildTabs();
    }

    public void setBottomLineHeight(int height) {
        bottomLineHeight = height;
        rebuildTabs();
    }

    public void setBottomLineHeightBgResId(int resId) {
        bottomLineBgResId = resId;
        rebuildTabs();
    }

    public void setTextSize(float sizeSp) {
        textSize = sizeSp;
        rebuildTabs();
    }

    public void setmTextColorSelect(int color) {
        textColorSelect = color;
        updateSelection();
    }

    public void setmTextColorUnSelect(int color) {
        textColorUnSelect = color;
        updateSelection();
    }

    public void setAdjustMode(boolean adjust, int totalWidth) {
        adjustMode = adjust;
        adjustWidth = totalWidth;
        rebuildTabs();
    }

    public void setOnTabLayoutItemSelectListener(OnTabLayoutItemSelectListener listener) {
        selectListener = listener;
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page change from a swipe or from a tab tap arrives here and moves the
                // highlight.
                select(position);
            }
        });
        rebuildTabs();
        select(pager.getCurrentItem());
    }

    private void rebuildTabs() {
        tabRow.removeAllViews();
        // Without a pager or an adapter the count is 0 and the row is left empty.
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, 0, padding, 0);
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            View line = new View(getContext());
            // The line's colour is read only here, so a later setmTextColorSelect recolours the
            // text but not the line until the next rebuild.
            if (bottomLineBgResId != 0) line.setBackgroundResource(bottomLineBgResId);
            else line.setBackgroundColor(textColorSelect);
            // Child order matters: updateSelection takes child 0 as the title and child 1 as the
            // line.
            tab.addView(line, new FrameLayout.LayoutParams(bottomLineWidth, bottomLineHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // In adjust mode each tab gets an equal integer share, for example 1080 px over 7 tabs
            // gives 154 px each with 2 px left over; with adjustWidth at 0 or below, the tabs wrap
            // their text.
            int width = adjustMode && adjustWidth > 0 ? adjustWidth / count : LinearLayout.LayoutParams.WRAP_CONTENT;
            tabRow.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Reapplies the kept selection to the newly made tabs.
        updateSelection();
    }

    private void select(int position) {
        // The listener hears only real changes; selecting the same position again just repaints.
        boolean changed = position != selected;
        selected = position;
        updateSelection();
        if (changed && selectListener != null) selectListener.onTabItemSelected(position);
    }

    private void updateSelection() {
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            FrameLayout tab = (FrameLayout) tabRow.getChildAt(i);
            ((TextView) tab.getChildAt(0)).setTextColor(i == selected ? textColorSelect : textColorUnSelect);
            tab.getChildAt(1).setVisibility(i == selected ? VISIBLE : INVISIBLE);
        }
    }
}
