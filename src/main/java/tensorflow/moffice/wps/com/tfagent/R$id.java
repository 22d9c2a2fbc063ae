/*
 * Generated view ID constants for the surface and texture views.
 */
package tensorflow.moffice.wps.com.tfagent;

public final class R$id {
    public static final int surface_view = 2131363247;

    public static final int  texture_view = 2131363320;

    private R$id() {
    }
}
