/*
 * Shows the first-run guide pager and then hands off to the main screen. initView binds the
 * layout, builds the presenter and copies a bundled guide PDF and the fonts out of assets.
 * initData then starts the presenter and makes the subtitle text the way forward. Moving forward
 * opens the main screen through ARouter, passes along any action and data the splash screen left
 * in this activity's intent, and closes the guide.
 */
package com.ixveno.pdf.editor.bootpage.guide;

import android.net.Uri;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.PagerScreenBinding;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.database.DatabaseManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.BaseEditorActivity;

import app.font.util.FontCopier;

import presenter.GuidePresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import app.log.Logger;

@Route(path = "/bootpage/GuideActivity")
public class GuideActivity extends BaseEditorActivity {

    private GuidePresenter guidePresenter;

    private PagerScreenBinding guideBinding;

    @Override
    protected void initView() {
        guideBinding = DataBindingUtil.setContentView(this, R.layout.activity_guide);
        guidePresenter = new GuidePresenter(this, guideBinding);
        // Copy failures are only logged, so the guide still appears when an asset is missing or
        // cannot be copied.
        try {
            RecentReadingManager.copyAssetsGuideToPrivateDir(this, "Getting Started.pdf");
            FontCopier.copyAssetsFonts(this);
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), e);
        }
    }

    @Override
    protected void initData() {
        guidePresenter.start();

        guideBinding.subtitleText.setOnClickListener(v -> {
            openMainActivity(v);
        });
    }

    private void openMainActivity(View v) {
        String intentAction = getIntent() != null ? getIntent().getStringExtra("splash_intent_action") : null;
        Uri intentData = getIntent() != null ? getIntent().getParcelableExtra("splash_intent_data") : null;
        ARouter.getInstance().build("/main/MainActivity")
                .withInt("current_page_form", 1)
                .withString("splash_intent_action", intentAction)
                .withParcelable("splash_intent_data", intentData)
                .withTransition(R.anim.editor_app_act_home_router_right_in, R.anim.editor_app_act_home_router_left_out)
                .navigation(this);
        // Finishing removes the guide from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DatabaseManager.getInstance().destroy();
    }
}
