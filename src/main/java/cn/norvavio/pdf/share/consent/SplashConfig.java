package cn.norvavio.pdf.share.consent;

import com.google.gson.annotations.SerializedName;

/**
 * Splash settings from the remote config; the switch selects the newer consent layout.
 */
public class SplashConfig {
    @SerializedName("new_interface_switch")
    private boolean newInterfaceSwitch;

    public boolean isNewInterfaceSwitch() {
        return newInterfaceSwitch;
    }
}
