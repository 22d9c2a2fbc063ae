/*
 * Generated attribute resource IDs for the two GPUImageView attributes; R$styleable lists the same
 * values.
 */
package tensorflow.moffice.wps.com.tfagent;

public final class R$attr {
    public static final int gpuimage_show_loading = 2130969051;

    public static final int gpuimage_surface_type = 2130969052;

    private R$attr() {
    }
}
