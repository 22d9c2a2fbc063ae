/*
 * Generated resource ID for the app_name string.
 */
package tensorflow.moffice.wps.com.tfagent;

public final class R$string {
    public static final int app_name = 2131886504;

    private R$string() {
    }
}
