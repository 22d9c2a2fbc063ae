/*
 * Settings screen built on the ad SDK base activity. Resetting re-initializes the ad account
 * helper with the application, this context and the current user id. Toggling logging stores the
 * flag in the database. Creation applies the shared window style after the base setup.
 */
package cn.norvavio.pdf.editor.business;

import android.os.Bundle;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.activity.BaseAdSdkSettingActivity;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.util.WindowFlagHelper;

public class AdSdkSettingActivity extends BaseAdSdkSettingActivity {

    @Override
    public void onReset() {
        AdSdkAccountHelper.init(AdSdk.getApplication(), getApplicationContext(),
                AppConfig.getInstance().getUserId());
    }

    @Override
    protected void onLogChanged(boolean isChecked) {
        // Every toggle is stored as the log switch that ActivityUtils.isLogEnabled reads.
        cn.norvavio.pdf.share.database.DatabaseManager.putBoolean(this, cn.norvavio.pdf.share.util.ActivityUtils.KEY_LOG, isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the style is applied to a window the base class has
        // already set up.
        WindowFlagHelper.getInstance().applyWindowStyle(this);
    }

}
