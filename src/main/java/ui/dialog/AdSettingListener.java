/*
 * Callbacks that AdSettingsDialog forwards from its switches, labels and learn-more link; each
 * switch callback carries the new checked state.
 */
package ui.dialog;

public interface AdSettingListener {
    void onMoreClick();

    void onOtherChanged(boolean isChecked);

    void onFacebookChanged(boolean isChecked);

    void onGoogleChanged(boolean isChecked);

    void onLeftButtonClick();

    void onRightButtonClick();
}
