/*
 * Builds a swipeable onboarding guide with a row of indicator dots. initialize converts the dot
 * size and margin to pixels, then creates one full-size ImageView and one dot per entry in
 * pageImageIds, adds the dots to the binding's dotContainer, and passes the image list to a
 * ViewpagerAdapter. The model listens for page changes itself: on each selection it switches the
 * next and start buttons and enables only the matching dot. The binding is held weakly and
 * dereferenced on every use.
 */
package com.ixveno.pdf.editor.bootpage.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.ixveno.pdf.editor.databinding.GuideBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuideModel extends BaseViewModel<BaseActivity> implements ViewPager.OnPageChangeListener {
    private WeakReference<GuideBinding> viewHolderRef;
    // 引导点参数
    private int dotSize = 7;
    private int dotMargin = 7;
    /**
     * Filled by initIndicators and handed to the adapter as the same list object, so it must be
     * complete before setupPager runs.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    // drawable resources of the guide pages
    private int[] pageImageIds = {com.ixveno.pdf.editor.R.drawable.drawable_red_rect_checkbox, com.ixveno.pdf.editor.R.drawable.drawable_scanner_filter_checkbox, com.ixveno.pdf.editor.R.drawable.drop_shadow};

    public GuideModel(BaseActivity activity, GuideBinding holder) {

        super(activity);
        viewHolderRef = new WeakReference<>(holder);
    }

    private void initIndicators() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
        for (int i = 0; i < pageImageIds.length; i++) {
            ImageView iv = new ImageView(getActivity());
            View mGuiderDot = new View(getActivity());
            iv.setImageResource(pageImageIds[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(iv);
            mGuiderDot.setBackgroundResource(com.ixveno.pdf.editor.R.drawable.dropbox_icon);
            // Only the first dot starts enabled, matching the pager's starting page 0, until
            // onPageSelected switches them.
            if (i != 0) {
                params.leftMargin = dotMargin;
                mGuiderDot.setEnabled(false);
            }

            mGuiderDot.setLayoutParams(params);
            // Dots are added in page order, so child index i of dotContainer is the dot for page
            // i, as onPageSelected assumes.
            viewHolderRef.get().dotContainer.addView(mGuiderDot);
        }
    }

    private void setupPager() {

        ViewpagerAdapter mAdapter = new ViewpagerAdapter(imageViews);
        viewHolderRef.get().viewPager.setAdapter(mAdapter);
        viewHolderRef.get().viewPager.setOnPageChangeListener(this);
    }



    /**
     * The sizes are converted first because initIndicators reads them into LayoutParams, and the
     * indicators are built before the pager so the adapter sees all the images.
     */
    public void initialize() {
        dotSize = DisplayUtil.dpToPx(getActivity(), dotSize);
        dotMargin = DisplayUtil.dpToPx(getActivity(), dotMargin);

        initIndicators();
        setupPager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 match the three pages. For example, selecting page 2 shows the start
        // button, makes next invisible but still laid out, and leaves only dot 2 enabled.
        if (position == 0) {
            viewHolderRef.get().startButton.setVisibility(View.GONE);
            viewHolderRef.get().nextButton.setVisibility(View.VISIBLE);
            viewHolderRef.get().nextButton.setText(com.ixveno.pdf.editor.R.string.guide_next);
        } else if (position == 1) {
            viewHolderRef.get().startButton.setVisibility(View.GONE);
            viewHolderRef.get().nextButton.setVisibility(View.VISIBLE);
            viewHolderRef.get().nextButton.setText(com.ixveno.pdf.editor.R.string.guide_next_last);
        } else if (position == 2) {
            viewHolderRef.get().startButton.setVisibility(View.VISIBLE);
            viewHolderRef.get().nextButton.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < pageImageIds.length; i++) {
            viewHolderRef.get().dotContainer.getChildAt(i).setEnabled(i == position);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
