package cn.norvavio.pdf.share.config.remote;

/**
 * The share switch: on, the reader opens the new share panel.
 */
public class ShareConfig {
    private boolean shareSwitch;

    public boolean isShareSwitch() {
        return shareSwitch;
    }
}
