package cn.norvavio.moffice.pdf.core.std;

/**
 * Told when a page renderer has drawn more of its bitmap.
 */
public interface RenderListener {
    void onRenderUpdate();
}
