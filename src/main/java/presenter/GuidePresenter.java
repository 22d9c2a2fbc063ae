/*
 * Builds a swipeable first-run guide inside an existing pager screen and keeps its header dots and
 * buttons in step with the pager. start creates each page and its dot in the same loop, so dot i
 * always belongs to page i. It then hands the shared page list to PagesAdapter, registers itself
 * as the page listener and wires the buttons. From then on onPageSelected restyles the whole
 * screen from the position alone.
 */
package presenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.binding.PagerScreenBinding;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.ixveno.pdf.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the first-run guide: one image page per entry of PAGE_IMAGES, a dot per page in the header,
 * "next" and "skip" move the pager; on the last page only the start text (subtitleText) is shown.
 */
public class GuidePresenter implements ViewPager.OnPageChangeListener {
    /**
     * Page order and page count come from this array: each entry yields one pager page and one
     * header dot, so adding an image adds both.
     */
    private static final int[] PAGE_IMAGES = {
            R.drawable.guide_dialog_edit_place_holder_img,
            R.drawable.guide_dialog_annotate_place_holder_img,
            R.drawable.guide_dialog_fill_place_holder_img,
            R.drawable.guide_dialog_sign_place_holder_img};

    private final Activity activity;
    private final PagerScreenBinding binding;
    /**
     * PagesAdapter holds this same list object, so the adapter's count and the last-page test in
     * onPageSelected read the same data.
     */
    private final List<View> pages = new ArrayList<>();

    public GuidePresenter(Activity activity, PagerScreenBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    public void start() {
        // Used both as the dot diameter and as the gap between dots, so four pages give a row of 4
        // dots plus 3 gaps, 49 dp wide.
        int dotSize = DisplayUtil.dpToPxInt(activity, 7);
        binding.headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Emptying the header and the list first keeps dot indexes matched to page indexes, which
        // onPageSelected relies on when it dims dots.
        binding.headerLayout.removeAllViews();
        pages.clear();
        for (int i = 0; i < PAGE_IMAGES.length; i++) {
            ImageView page = new ImageView(activity);
            page.setImageResource(PAGE_IMAGES[i]);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pages.add(page);

            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(Color.GRAY);
            View dot = new View(activity);
            dot.setBackground(dotShape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Only dots after the first get a left margin, so the gaps fall between dots and none
            // comes before the first.
            if (i != 0) {
                params.leftMargin = dotSize;
            }
            binding.headerLayout.addView(dot, params);
        }
        binding.pager.setAdapter(new PagesAdapter(pages));
        binding.pager.addOnPageChangeListener(this);
        // Next asks for the following index; on the last page the button is invisible, and
        // ViewPager clamps an index past the end to the last page.
        binding.nextText.setOnClickListener(v -> binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1));
        // Skip jumps straight to the last page, whose selection then reveals the start text and
        // hides both buttons.
        binding.skipText.setOnClickListener(v -> binding.pager.setCurrentItem(pages.size() - 1));
        // The listener is not told about the page shown at first, so that page's state is applied
        // here by hand.
        onPageSelected(binding.pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // With four pages only position 3 counts as last, showing the subtitle and hiding next and
        // skip.
        boolean last = position == pages.size() - 1;
        binding.subtitleText.setVisibility(last ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the buttons' space, so the views around them do not move on the last
        // page.
        binding.nextText.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        binding.skipText.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        // The current dot is drawn fully opaque and every other dot at 30% alpha.
        for (int i = 0; i < binding.headerLayout.getChildCount(); i++) {
            binding.headerLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }

    /**
     * Scroll progress is not used; only page selection changes the screen.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the prebuilt page views, so a position always maps to the same View object.
     */
    private static final class PagesAdapter extends PagerAdapter {
        private final List<View> views;

        PagesAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view is attached on demand and detached in destroyItem; because it stays in the
            // list, a page scrolled back into range is the same ImageView added again.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity works because instantiateItem returns the view itself as the key object.
            return view == object;
        }
    }
}
