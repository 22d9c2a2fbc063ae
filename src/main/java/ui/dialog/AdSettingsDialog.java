/*
 * Shows ad-consent toggles and passes each switch change or link tap to an AdSettingListener,
 * remembering whether learnMore was tapped. When dismissed, it reads the three switch states and
 * logs them with that flag as one analytics event, then clears the flag. Callers set the starting
 * switch states through the setXChecked methods.
 */
package ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.analytics.EventLogger;

import cn.norvavio.pdf.share.R;

import app.databinding3.LoginOptionsBinding;

import app.dialog.BaseDialog;

import java.util.Objects;

public class AdSettingsDialog extends BaseDialog<LoginOptionsBinding> {

    private AdSettingListener listener;

    /**
     * Set by onMoreClick and reset in dismiss, so each showing reports only its own learn-more
     * tap.
     */
    private boolean moreClicked = false;

    public AdSettingsDialog(Context context, AdSettingListener listener) {
        super(context, R.style.PDFCommonDialogStyle);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        // requireNonNull fails fast if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        this.listener = listener;
    }

    private void bindListeners() {

        binding.googleSwitch.setOnCheckedChangeListener((button, isChecked) -> onGoogleCheckedChanged(button, isChecked));
        binding.facebookSwitch.setOnCheckedChangeListener((button, isChecked) -> onFacebookCheckedChanged(button, isChecked));
        binding.otherPartnersButton.setOnCheckedChangeListener((button, isChecked) -> onOtherCheckedChanged(button, isChecked));
        binding.closeButton.setOnClickListener(v -> onCloseClick(v));

        // A facebookLabel tap is reported as onLeftButtonClick, and a googleLabel tap as
        // onRightButtonClick.
        binding.facebookLabel.setOnClickListener(v -> onLeftButtonClick(v));
        binding.googleLabel.setOnClickListener(v -> onRightButtonClick(v));

        binding.learnMore.setOnClickListener(v -> onMoreClick(v));
    }

    private void onGoogleCheckedChanged(CompoundButton button, boolean isChecked) {
        listener.onGoogleChanged(isChecked);
        // Re-applies isChecked after the listener runs. When the state is unchanged,
        // CompoundButton.setChecked does nothing, so the listener is not called a second time.
        binding.googleSwitch.setChecked(isChecked);
    }

    private void onFacebookCheckedChanged(CompoundButton button, boolean isChecked) {
        listener.onFacebookChanged(isChecked);
        binding.facebookSwitch.setChecked(isChecked);
    }

    private void onOtherCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unlike the other two switches, the state is not re-applied after the listener call.
        listener.onOtherChanged(isChecked);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onLeftButtonClick(View view) {
        listener.onLeftButtonClick();
    }

    private void onRightButtonClick(View view) {
        listener.onRightButtonClick();
    }

    private void onMoreClick(View view) {
        listener.onMoreClick();
        moreClicked = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ads_setting_dialog;
    }

    @Override
    protected void initWidgets() {
        bindListeners();
    }

    /**
     * Applies to all three setters: once initWidgets has bound the listeners, a call that changes
     * a switch's state also fires the matching listener callback.
     */
    public void setFacebookChecked(boolean value) {
        binding.facebookSwitch.setChecked(value);
    }

    public void setGoogleChecked(boolean value) {
        binding.googleSwitch.setChecked(value);
    }

    public void setOtherChecked(boolean value) {
        binding.otherPartnersButton.setChecked(value);
    }

    @Override
    public void dismiss() {
        super.dismiss();


        // The states are read after super.dismiss, so they show the switches as they were when the
        // dialog closed.
        boolean googleChecked = binding.googleSwitch.isChecked();
        boolean facebookChecked = binding.facebookSwitch.isChecked();
        boolean otherChecked = binding.otherPartnersButton.isChecked();

        Bundle bundle = new Bundle();
        bundle.putString("op", "show");
        // Each flag is "1" or "0", and op is always "show". For example, tapping learnMore and
        // leaving only googleSwitch on logs if_click_more 1, state_google 1, state_facebook 0 and
        // state_other 0.
        bundle.putString("if_click_more", moreClicked ? "1" : "0");
        bundle.putString("state_google", googleChecked ? "1" : "0");
        bundle.putString("state_facebook", facebookChecked ? "1" : "0");
        bundle.putString("state_other", otherChecked ? "1" : "0");

        EventLogger.getInstance().logAdsGdprAdSettings(bundle);

        // Reset after logging so a later showing of the same dialog starts with no learn-more tap
        // recorded.
        moreClicked = false;
    }
}
