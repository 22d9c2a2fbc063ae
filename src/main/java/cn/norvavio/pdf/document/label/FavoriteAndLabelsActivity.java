/*
 * Shows a two-page pager with favorites and labels, under a tab strip and a toolbar. initView must
 * run before initData, because initData dereferences the binding it sets. initData fills the pager
 * with its fragments and titles, styles the tab strip and links it to the pager. The toolbar's
 * back button finishes the activity. Results delivered to the activity are passed on to the
 * fragments the support fragment manager holds.
 */
package cn.norvavio.pdf.document.label;

import app.databinding.ViewPagerToolbarBinding;

import app.document.label.LabelMainFragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.favorite.FavoriteFragment;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import fragmentadapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/label/main/activity")
public class FavoriteAndLabelsActivity extends BaseActivity {
    private ViewPagerToolbarBinding binding;
    /**
     * Page order follows insertion order in initData: favorites at position 0, labels at position
     * 1. The adapter gets the titles as a separate list, so the title array entries are expected
     * to line up with these positions.
     */
    private List<Fragment> fragments = new ArrayList();

    private void setupTabLayout() {
        // The indicator size is given in dp and converted for the current density: 28 dp wide and
        // 2 dp tall.
        this.binding.pdfLayout.setBottomLineWidth(DisplayUtil.dpToPxInt(this, 28));
        this.binding.pdfLayout.setBottomLineHeight(DisplayUtil.dpToPxInt(this, 2));
        this.binding.pdfLayout.setTextSize(16.0f);
        this.binding.pdfLayout.setmTextColorUnSelect(getResources().getColor(R.color.reader_theme_night));
        this.binding.pdfLayout.setBottomLineHeightBgResId(R.color.tool_document_tab_color);
        this.binding.pdfLayout.setmTextColorSelect(getResources().getColor(R.color.tool_document_tab_color));
        // Passes the real full screen width in pixels, not the width of this view.
        this.binding.pdfLayout.setAdjustMode(true, DisplayUtil.getRealScreenWidth(this));
    }

    public static void launch(Context context) {
        // The path must stay identical to the @Route value on this class, or navigation finds no
        // target.
        ARouter.getInstance().build("/label/main/activity").navigation(context);
    }

    @Override
    protected void initData() {
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        this.fragments.add(FavoriteFragment.newInstance());
        this.fragments.add(LabelMainFragment.newInstance());
        adapter.setFragments(this.fragments);
        this.binding.viewPager.setAdapter(adapter);
        this.binding.viewPager.setScanScroll(true);
        adapter.setTitles(Arrays.asList(getResources().getStringArray(R.array.favorite_label_document_title_array)));
        setupTabLayout();
        // Linked after setAdapter and setTitles, so the pager already holds both pages and their
        // titles.
        this.binding.pdfLayout.setupWithViewPager(this.binding.viewPager);
        this.binding.toolbar.setOnLeftButtonClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // The binding is kept in a field because initData and setupTabLayout read it later.
        this.binding = (ViewPagerToolbarBinding) DataBindingUtil.setContentView(this, R.layout.activity_favorite_and_labels_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to every attached fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            // If no fragment is attached yet, the result is dropped after the base class has
            // handled it.
            if (fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
