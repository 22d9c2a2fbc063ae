/*
 * Builds a swipeable strip of three image pages with a matching row of indicator dots, and keeps
 * the enabled dot in step with the current page. onViewCreated converts the dot size and margin to
 * pixels. addIndicatorDots then fills imageViews and indicatorLayout in parallel, and
 * initViewPager wraps imageViews in a ViewpagerAdapter and registers this fragment as the page
 * listener. imageResIds alone sets the page count, the dot count and the loop bound in
 * onPageSelected.
 */
package com.ixveno.pdf.editor.bootpage.splash.pay;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.guide.ViewpagerAdapter;
import com.ixveno.pdf.editor.databinding.FragmentEditorPayShowBinding;

import java.util.ArrayList;
import java.util.List;

public class EditorPayShowFragment extends BaseFragment<FragmentEditorPayShowBinding> implements
    ViewPager.OnPageChangeListener {

  private int DOT_SIZE = 7;
  private int DOT_MARGIN = 10;
  private List<ImageView> imageViews = new ArrayList<>();
  private int[] imageResIds = new int[]{R.drawable.ic_pag_1, R.drawable.ic_pag_2,
      R.drawable.ic_pag_3};

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_editor_pay_show;
  }

  @Override
  protected void configureImmersionBar(ImmersionBar bar) {

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // DOT_SIZE and DOT_MARGIN hold dp values until here and pixels after. They are recomputed
    // from the dp values each time the view is created.
    DOT_SIZE = DisplayUtil.dpToPxInt(getActivity(), 7);
    DOT_MARGIN = DisplayUtil.dpToPxInt(getActivity(), 10);

    addIndicatorDots();
    initViewPager();
  }

  /**
   * Creates one page ImageView and one dot View for each entry of imageResIds. imageViews is
   * cleared first so that a recreated view does not append the pages twice. The first dot keeps
   * the initial params with no left margin and stays enabled, which marks page 0 as selected. Each
   * later dot gets fresh params with DOT_MARGIN on its left and starts disabled, so with three
   * images only dot 0 is enabled at start.
   */
  private void addIndicatorDots() {
    imageViews.clear();
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        DOT_SIZE, DOT_SIZE);
    for (int i = 0; i < imageResIds.length; i++) {
      //创建一个ImageView对象
      ImageView imageView = new ImageView(getActivity());
      View view = new View(getActivity());
      //通过循环为每一个GuideView设置图片
      imageView.setImageResource(imageResIds[i]);
      imageView.setScaleType(ImageView.ScaleType.FIT_START);
      imageViews.add(imageView);
      //创建底部指示器(小圆点)
      view.setBackgroundResource(R.drawable.community_img_checko);
      //设置小圆点左右之间的间隔
      if (i != 0) {
        layoutParams = new LinearLayout.LayoutParams(DOT_SIZE, DOT_SIZE);
        layoutParams.leftMargin = DOT_MARGIN;
        //默认都设为未选中
        view.setEnabled(false);
      }
      //给小圆点设置属性
      view.setLayoutParams(layoutParams);
      //将圆点添加到指示器容器
      binding.indicatorLayout.addView(view);
    }
  }

  /**
   * The adapter reads imageViews, so this must run after addIndicatorDots has filled it.
   * Registering this fragment routes page changes to onPageSelected, which moves the enabled dot.
   */
  private void initViewPager() {
    ViewpagerAdapter adapter = new ViewpagerAdapter(imageViews);
    //viewPager加载adapter
    binding.viewPager.setAdapter(adapter);
    //viewPager设置ViewPager页面滚动监听
    binding.viewPager.setOnPageChangeListener(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Enables only the dot whose index equals position. This assumes indicatorLayout has exactly
    // imageResIds.length children.
    for (int j = 0; j < imageResIds.length; j++) {
      binding.indicatorLayout.getChildAt(j).setEnabled(position == j);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
