/*
 * Shows the feedback form. `startFeedback` opens it through ARouter with a feedback type and a
 * referrer, and with request code 11, so the caller gets the result. `initView` inflates the
 * layout. `initData` then creates a `FeedbackViewModel` from the binding and the type extra, and
 * gives it the `refer` value. Activity results and destruction are handed to the view model that
 * the binding holds.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import android.app.Activity;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import app.analytics.EventLogger;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import user.databinding.FeedbackBinding;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/user/AboutFeedBackProblemActivity")
public class AboutFeedBackProblemActivity extends BaseActivity {

    private FeedbackBinding binding;

    /**
     * Filled from the `pdf_refer` extra by the ARouter injector. Until then it stays null.
     */
    @Autowired(name = "pdf_refer")
    public String refer;

    /**
     * The four `init*` hooks are empty, so calling them has no effect at present.
     */
    private void initExtras() {

    }

    private void initMenu() {

    }

    private void initListeners() {

    }

    private void initAdapter() {

    }

    public static void startFeedback(Activity activity,String type,String refer) {
        ARouter
                .getInstance()
                .build("/user/AboutFeedBackProblemActivity")
                .withString("about_feed_back_item_text_key", type)
                .withString("pdf_refer", refer)
                .navigation(activity,11);
    }

    @Override
    protected void initData() {
        FeedbackViewModel viewModel = new FeedbackViewModel(this, binding
                , getIntent() == null ? "" : getIntent().getStringExtra("about_feed_back_item_text_key"));
        // Passes whatever `refer` holds when this runs, which may be null if nothing injected it.
        viewModel.initViews(refer);
        initExtras();
        initMenu();
        initAdapter();
        initListeners();
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_about_back_problem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.getInstance().showScreen(this, 22367);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding!=null){
            // Releases the view model taken from the binding, so the binding must hold one by this
            // point.
            binding.getViewModel().onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (binding!=null) {
            // Forwards every result to the view model, but only when both the binding and its view
            // model exist.
            FeedbackViewModel feedbackVM = binding.getViewModel();
            if (feedbackVM!=null) {
                feedbackVM.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
