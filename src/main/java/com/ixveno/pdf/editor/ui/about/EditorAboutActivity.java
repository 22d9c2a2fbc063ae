/*
 * About screen for the editor that fills the shared about layout with the app label, version,
 * images and policy URLs, and adds a privacy setting flow. Tapping the privacy entry shows an
 * agree or disagree dialog; agreeing opens per-network ad consent toggles that write to
 * ConsentManager, and disagreeing opens the privacy agreement page. Taps on the toolbar title are
 * counted as a run of quick clicks.
 */
package com.ixveno.pdf.editor.ui.about;

import android.view.View;

import ad.priority.AdNetwork;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.user.about.HomeAboutActivity;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.ads.consent.ConsentStatus;

import consent.ConsentManager;

import app.context.ContextHolder;

import ui.dialog.AdSettingListener;
import ui.dialog.AdSettingsDialog;
import ui.dialog.PrivacyDialogListener;
import ui.dialog.PrivacySelectDialog;
import com.ixveno.pdf.editor.R;

@Route(path = "/main/about/EditorAboutActivity")
public class EditorAboutActivity extends HomeAboutActivity {
    /**
     * 标题连续点击计数
     */
    private long lastClickTime;
    private int clickCount;

    @Override
    protected void initData() {
        super.initData();
        binding.toolbar.setOnTitleEventListener(v -> onLeftButtonClick(v));

        binding.privacySetting.setOnClickListener(this::showPrivacyDialog);
    }

    /**
     * Each tap within 1000 ms of the previous one extends the run; a slower tap restarts it at
     * one. The window is measured from the last tap, not the first: taps at 0, 600 and 1500 ms
     * give counts 1, 2 and 3, while a further tap at 2600 ms resets the count to 1.
     */
    private void onLeftButtonClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            lastClickTime = System.currentTimeMillis();
            clickCount++;
        } else {
            clickCount = 1;
            lastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }

    /**
     * Agreeing leads on to the consent toggles; disagreeing only opens the privacy agreement URL
     * and changes no consent.
     */
    private void showPrivacyDialog(View view) {
        PrivacySelectDialog adSettingsDialog = new PrivacySelectDialog(view.getContext(), new PrivacyDialogListener() {
            @Override
            public void onAgree() {
                showConsentSettings();
            }

            @Override
            public void onDisagree() {
                viewModel.openUrl(PrivacyPolicyHelper.INSTANCE.getPrivacyAgreementUrl());
            }
        });
        adSettingsDialog.show();
    }

    private void showConsentSettings() {
        AdSettingsDialog adSettingsDialog = new AdSettingsDialog(this, new AdSettingListener() {
            @Override
            public void onMoreClick() {
                viewModel.openUrl(PrivacyPolicyHelper.INSTANCE.getAdsUrl());
            }

            // Each toggle writes its network's consent at once: checked becomes PERSONALIZED and
            // unchecked NON_PERSONALIZED.
            @Override
            public void onOtherChanged(boolean isChecked) {
                ConsentManager.setConsentStatus(EditorAboutActivity.this,
                        AdNetwork.S2S.INSTANCE, isChecked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }

            @Override
            public void onFacebookChanged(boolean isChecked) {
                ConsentManager.setConsentStatus(EditorAboutActivity.this,
                        AdNetwork.Facebook.INSTANCE, isChecked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }

            @Override
            public void onGoogleChanged(boolean isChecked) {
                ConsentManager.setConsentStatus(EditorAboutActivity.this,
                        AdNetwork.AdMob.INSTANCE, isChecked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
            }

            // The left and right buttons open the policy pages of the two named networks through
            // the view model.
            @Override
            public void onLeftButtonClick() {
                viewModel.openUrl(PrivacyPolicyHelper.INSTANCE.getFacebookUrl());
            }

            @Override
            public void onRightButtonClick() {
                viewModel.openUrl(PrivacyPolicyHelper.INSTANCE.getGoogleUrl());
            }
        });

        // The dialog is shown first and then seeded from the stored statuses; any status other
        // than PERSONALIZED, including an unset one, shows the toggle unchecked.
        adSettingsDialog.show();
        ConsentStatus googleStatus = ConsentManager.getConsentStatus(this, AdNetwork.AdMob.INSTANCE);
        ConsentStatus facebookStatus = ConsentManager.getConsentStatus(this, AdNetwork.Facebook.INSTANCE);
        ConsentStatus otherStatus = ConsentManager.getConsentStatus(this, AdNetwork.S2S.INSTANCE);
        adSettingsDialog.setGoogleChecked(googleStatus == ConsentStatus.PERSONALIZED);
        adSettingsDialog.setFacebookChecked(facebookStatus == ConsentStatus.PERSONALIZED);
        adSettingsDialog.setOtherChecked(otherStatus == ConsentStatus.PERSONALIZED);
    }

    @Override
    public String getAboutTitle() {
        return DisplayUtil.getAppLabel(ContextHolder.getContext());
    }

    /**
     * Returns the open source URL as the description text.
     */
    @Override
    public String getDescription() {
        return PrivacyPolicyHelper.INSTANCE.getOpenSourceUrl();
    }

    @Override
    public int getBackgroundResId() {
        return R.mipmap.about_background;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.about_icon;
    }

    /**
     * Returns the user policy URL as the button text.
     */
    @Override
    public String getButtonText() {
        return PrivacyPolicyHelper.INSTANCE.getUserPolicyUrl();
    }

    @Override
    public String getSubtitle() {
        return ContextHolder.getVersionName();
    }
}
