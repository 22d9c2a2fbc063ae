/*
 * Launches this screen through the router with extras for the list kind, the recent flag and the
 * refer details, and shows a recent documents fragment in it. start and startForResult share one
 * builder so both launches carry the same extras; startForResult also passes a request code so the
 * caller gets a result back. On creation the screen sets its layout, lets the toolbar's left
 * button close it, and titles the toolbar from the fragment.
 */
package cn.norvavio.pdf.document.tooldocument.new_document.sub_tab;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding.HomeFragmentBinding;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import dravotor.RecentDocumentsFragment;
import pdf.view.PageListFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Lists the recently read (is_recent true) or starred documents for the tool named by the
 * tool_document extra, in the recent/starred list fragment under a toolbar.
 */
@Route(path = "/document/RSActivity")
public class RecentStarredActivity extends BaseActivity {

    private static com.alibaba.android.arouter.facade.Postcard build(String type, boolean isRecent,
                                                                      String refer, String referDetail) {
        return ARouter.getInstance().build("/document/RSActivity")
                .withString("tool_document", type)
                .withBoolean("is_recent", isRecent)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail);
    }

    public static void start(String type, Context context, boolean isRecent, String refer, String referDetail) {
        build(type, isRecent, refer, referDetail).navigation(context);
    }

    public static void startForResult(String type, Activity activity, boolean isRecent, String refer,
                                      String referDetail, int requestCode) {
        build(type, isRecent, refer, referDetail).navigation(activity, requestCode);
    }

    @Override
    protected void initView() {
        HomeFragmentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_recent_starred_layout);
        binding.toolbar.setLeftButtonClickEnabled(true);
        binding.toolbar.setOnLeftButtonClickListener(view -> finish());

        // A launch without the is_recent extra gets true.
        PageListFragment<?> fragment = RecentDocumentsFragment.newInstance(getIntent().getBooleanExtra("is_recent", true));
        binding.toolbar.setTitle(getString(fragment.getTitleRes()));

        // The fragment takes the content frame in place of the included list layout.
        View included = binding.homeBinding.getRoot();
        // The included layout's parent is used as the fragment container, which is why the
        // fragment shows in its place.
        ViewGroup contentFrame = (ViewGroup) included.getParent();
        included.setVisibility(View.GONE);
        // replace needs a container id, so a parent without one gets a generated id first.
        if (contentFrame.getId() == View.NO_ID) {
            contentFrame.setId(View.generateViewId());
        }
        getSupportFragmentManager().beginTransaction().replace(contentFrame.getId(), fragment).commit();
    }

    @Override
    protected void initData() {
    }
}
