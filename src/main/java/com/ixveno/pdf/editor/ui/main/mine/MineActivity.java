/*
 * Hosts the mine screen. The activity fills its content layout with a MineFragment and turns off
 * the immersion bar and the permission check of the base class. It logs the screen and reports an
 * event when it is created, and shows a toast when a result for request code 11 comes back OK.
 */
package com.ixveno.pdf.editor.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;

import app.analytics.EventLogger;
import cn.norvavio.globalpop.R;
import cn.norvavio.pdf.share.NativeEventBridge;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import mine.MineFragment;

@Route(path = "/main/UserActivity")
public class MineActivity extends BaseActivity {

    @Override
    protected boolean enableImmersionBar() {
        return false;
    }

    @Override
    protected void initData() {
        // Uses replace rather than add, so a repeat call swaps in a fresh MineFragment instead of
        // stacking a second one in content_layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, MineFragment.newInstance()).commit();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; a cancelled result or any other request code passes through
        // silently.
        if (resultCode == RESULT_OK && requestCode == 11){
            ToastUtils.showToast(this, getString(R.string.mine_login_success_toast));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, so a recreation such as a rotation logs the screen and reports
        // the event again.
        EventLogger.getInstance().showScreen(this, 22366);
        NativeEventBridge.reportEvent("mine");
    }
}
