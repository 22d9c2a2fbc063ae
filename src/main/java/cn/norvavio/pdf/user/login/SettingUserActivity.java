/*
 * Shows the account settings screen. The footer opens the `/login/ClearUserActivity` route. The
 * content area asks for confirmation, and on confirm clears local data. That means clearing the
 * cache, broadcasting a local event for reading records, resetting every favorite file flag in the
 * database, and calling `clear()` on the clear-convert service. The steps start in that order, but
 * the database reset runs as a submitted task, so it may finish after the last step.
 */
package cn.norvavio.pdf.user.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cache.CacheCleaner;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvavio.pdf.database.LabelFileItemDao;

import user.databinding.SettingsBaseBinding;

import app.dialog.InputAlertDialog;

import java.util.List;
import java.util.Objects;

import com.alibaba.android.arouter.launcher.ARouter;

import service.router.ServiceRouter;

@Route(path = "/login/SettingUserActivity")
public class SettingUserActivity extends BaseActivity {
    private SettingsBaseBinding binding;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_setting_info_layout);
        binding.toolbar.setOnLeftButtonClickListener(this::onBackClick);
        // The two click listeners lead to different actions: the footer navigates away, and the
        // content area asks before clearing data.
        binding.footerLayout.setOnClickListener(SettingUserActivity::openClearUserPage);
        binding.contentLayout.setOnClickListener(this::showClearDialog);

    }

    private void showClearDialog(View view) {
        // Cancel only dismisses. Only the positive button runs `onConfirmClear`.
        new InputAlertDialog(SettingUserActivity.this)
                .setMessageRes(R.string.public_clear_history)
                .setTitleRes(R.string.public_clear_desc)
                .setNegativeButton(R.string.public_cancel, SettingUserActivity::dismissDialog)
                .setPositiveButton2(R.string.public_clear, this::onConfirmClear)
                .show();
    }

    private void onConfirmClear(DialogInterface dialog, int which) {
        // The local broadcast reaches only receivers registered with `LocalBroadcastManager` for
        // this action inside the app.
        CacheCleaner.clearAll(this);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent().setAction("local_broadcast_clear_reading_record_key"));
        // This only submits the task. It does not wait for the favorites to be reset before the
        // next step.
        clearFavorites();
        logoutUser();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void openClearUserPage(View view) {
        ARouter.getInstance().build("/login/ClearUserActivity").navigation();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void clearFavorites() {
        DatabaseManager.getInstance().submitTask(new DatabaseTask<Void>() {
            @Override
            public Void runForResult(DatabaseManager manager) {
                // Loads every label file whose `Favorite` property is true, clears the flag in
                // memory, then writes all of them back in one transaction.
                List<LabelFileItem> labelFileItems = manager.getLabelFileItemDao().queryBuilder().where(LabelFileItemDao.Properties.Favorite.eq(true)).list();
                if (labelFileItems != null) {
                    for (LabelFileItem item : labelFileItems) {
                        item.setFavorite(false);
                    }
                }
                manager.getLabelFileItemDao().saveInTx(labelFileItems);
                return null;
            }
        });
    }

    private void logoutUser() {
        // `requireNonNull` turns a missing service into a `NullPointerException` here, after the
        // earlier clearing steps have already started.
        Objects.requireNonNull(ServiceRouter.getInstance().getClearConvertService()).clear();
    }
}
