package com.ixveno.pdf.editor.ui;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixveno.pdf.editor.bootpage.guide.GuideActivity;
import com.paytm.pgsdk.R;

public abstract class BaseEditorActivity extends BaseActivity {

    /** The editor's screens open without storage access and ask for it when an action needs it. */
    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }

    @Override
    protected void initData() {
    }

    /** True hides the status bar, as the guide does. */
    protected boolean isFullScreen() {
        return this instanceof GuideActivity;
    }

    @Override
    protected boolean enableImmersionBar() {
        return true;
    }

    /**
     * 引导页隐藏状态栏并使用白色导航栏，其余页面沿用默认设置。
     */
    @Override
    protected void configureImmersionBar(ImmersionBar mImmersionBar) {
        // instanceof means subclasses of GuideActivity get the guide styling too.
        if (isFullScreen()) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
            mImmersionBar.navigationBarColor(R.color.white)
                .autoNavigationBarDarkModeEnable(true, 0.2f);
        } else {
            super.configureImmersionBar(mImmersionBar);
        }
    }

}
