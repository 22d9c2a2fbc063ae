/*
 * Wraps the reader's reflow view for hit testing, access to its page model and mapping screen
 * points into page coordinates. Its static checks decide availability from the reader's current
 * component and a preference.
 */
package pdf.render.reflow;

import android.content.Context;

import check.Preconditions;
import app.context.BuildConfig;
import app.layout.PageSlot;
import app.reflow.ReflowCacheInfo;
import app.reflow.ReflowView;
import app.reflow2.ReflowRenderer;
import app.shell.AnnotationComponent;
import app.shell.ReaderManager;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * “当前页变换”提供者。
 *
 * - 对外提供当前页的 Model（ReflowPageModel）。
 * - 提供点击命中测试。
 * - 提供坐标系转换（屏幕坐标 → 页面坐标）。
 */
public class RenderSupport {

    public static final boolean debugEnabled = BuildConfig.DEBUG;

    /**
     * 文档坐标到屏幕坐标 的矩阵数值, 用于经文档坐标xy转换成屏幕坐标xy
     */
    private float[] scaleMatrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    private PDFRenderView_Logic logic;
    private ReflowView baseLogic;

    public RenderSupport(PDFRenderView_Logic pdfRenderViewLogic) {
        logic = pdfRenderViewLogic;
        // The base logic must be a ReflowView, or construction throws.
        baseLogic = (ReflowView) pdfRenderViewLogic.getBaseLogic();
    }


    public static boolean isShareAvailable() {
        AnnotationComponent component = ReaderManager.getInstance().getComponent();
        // The explicit null checks after each Preconditions.d call make a missing component or
        // view yield false.
        Preconditions.checkNotNull(component);
        if (component == null) {
            return false;
        }
        Preconditions.checkNotNull(component.getRenderView());
        if (component.getRenderView() == null) {
            return false;
        }
        return hasValidContext(component.getRenderView().getContext());
    }

    public static boolean hasValidContext(Context con) {
        // A null context reports a failure through Preconditions and returns false; otherwise the
        // result is the vertical reflow scrolling preference, not a check on the context.
        if (con == null) {
            Preconditions.fail("context is null");
            return false;
        }
        return AppPreferences.getInstance().isReflowCanScrollVertical();
    }


    public ReflowRenderer getPageModel() {
        return baseLogic.getPageInfo();
    }

    /**
     * 点击测试，获取屏幕上某个点对应的缓存信息
     *
     * @param x 屏幕坐标系下的x
     * @param y 屏幕坐标系下的y
     */
    public ReflowCacheInfo hitTestPoint(float x, float y) {
        return baseLogic.getPageAtPoint(x, y);
    }

    /**
     * 屏幕坐标系转换文档坐标系
     *
     * @param position 页面
     * @param x        屏幕坐标系下的x
     * @param y        屏幕坐标系下的y
     */
    public float[] toPageCoords(PageSlot position, float x, float y) {
        // Subtracts the page's on-screen top-left corner, then divides by the x and y scales at
        // indices 0 and 4 of the 3x3 matrix. For bounds at (100, 50), point (160, 80) and scale 2,
        // the result is (30, 15); the matrix is not changed here, so the scale stays 1.
        float pdfByScreenX = x - position.getBounds().left;
        float pdfByScreenY = y - position.getBounds().top;
        return new float[]{pdfByScreenX / scaleMatrix[0], pdfByScreenY / scaleMatrix[4]};
    }


}
