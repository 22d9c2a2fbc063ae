/*
 * Generated styleable data: the GPUImageView array holds the two R$attr IDs, and each index
 * constant gives its attribute's position in that array.
 */
package tensorflow.moffice.wps.com.tfagent;

public final class R$styleable {
    public static final int[] GPUImageView;

    public static final int GPUImageView_gpuimage_show_loading = 0;

    public static final int GPUImageView_gpuimage_surface_type = 1;

    static {
        GPUImageView = new int[]{2130969051, 2130969052};
    }

    private R$styleable() {
    }
}
