/*
 * Owns the set of reading controllers for the current mode and replaces it when the mode changes.
 * A ReaderToolFactory, set in advance, builds six collaborators for a mode in setupControllers.
 * switchMode first keeps state from the outgoing mode: the page readMgr reports, the scale and its
 * decorations. It then disposes the old set, builds the new one, and lets showDecor install that
 * mode's cache in ReadModeManager. runEffect later turns the saved page and scale into parameters
 * for readMgr. The class also closes menus and selections on rotation, draws through the render
 * layer and reports its size to ViewportTracker.
 */
package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.attached.AttachedView;

import reader.render.PdfToolFactory;
import reader.render.ReaderToolFactory;
import reader.render.ViewportTracker;

import app.log.OptionalWrapper;

import app.share.cleanup.CleanupScheduler;

import app.render.DecorPageLayer;

import app.reader.touch.GestureDispatcher;
import app.reader.touch.ReadModeManager;
import app.reader.touch.TouchTarget;

import gesture.GestureHandler;

import app.pdfview.RectMath;

import app.pdf.page.PdfPageService;
import app.pdf.params.BaseParams;
import app.pdf.params.PageRenderParams;
import app.pdf.params.PageSelectionParams;
import app.pdf.params.ViewStateParams;

import app.canvas.rect.BaseRectListener;

import app.pdf.search2.PdfSelectionBase;

import pdf.navigation.LogicAccessor;
import pdf.render.reflow.RenderSupport;
import pdf.singlepage.SglPagesBridge;

import pdf.scroll.ScrollController;

import app.pdf.picmenu.ContextMenuController;

import app.decor.ControlType;
import app.decor.OverlayCallback;
import app.decor.DecorFactory;

public class PDFRenderView_Logic extends PDFRenderView_Surface implements OrientationActivity.OrientationListener {
    /**
     * 绘制内容的工具类
     */
    protected DecorPageLayer render;
    /**
     * 手势原子操作
     */
    protected ScrollController scrollMgr;
    /**
     * 阅读基本数据的处理
     */
    protected BaseRectListener baseLogic;
    /**
     * 阅读器内部事件的处理
     */
    protected TouchTarget readMgr;
    /**
     * 手势分发
     */
    private GestureHandler gestureDispatcher;

    private ReaderToolFactory controllerFactory;

    private GestureDispatcher controllerViews;

    private AttachedView attachedView;

    /**
     * 菜单弹出工具类
     */
    private ContextMenuController menuUtil;

    public final ContextMenuController getMenuUtil() {
        return this.menuUtil;
    }

    /**
     * 阅读过程中一些实用的操作函数
     */
    protected ReadModeManager readMgrExpand;

    /**
     * True only between a completed setupControllers and the next releaseControllers, so releasing
     * twice does no harm.
     */
    protected boolean controllersReady = false;

    private Runnable idleTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * 用户阅读监听
     */
    private TouchTarget.StateListener readListener = new TouchTarget.StateListener() {
        @Override
        public void onActivated(int mode) {
            CleanupScheduler.scheduleCleanup();
            MainThreadHandler.getInstance().postDelayed(idleTask, 30000L);
        }

        @Override
        public void onDeactivated(int mode) {
            CleanupScheduler.cancelCleanup();
            scrollMgr.stopScroll();
        }
    };


    public PDFRenderView_Logic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PDFRenderView_Logic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * scrollMgr starts as the factory's empty handler, so scroll calls before the first mode
     * switch have an object to act on.
     */
    private void initView() {
        readMgrExpand = new ReadModeManager(this);

        DecorFactory.getInstance().register(this);

        scrollMgr = PdfToolFactory.EMPTY_HANDLER;
    }

    /**
     * 清除工具类
     */
    private void releaseControllers() {
        // Every collaborator is disposed and then nulled, so the getters return null until the
        // next setupControllers. scrollMgr becomes null here, not the empty handler, which is why
        // computeScroll checks for null.
        if (controllersReady) {
            if (readMgr != null) {
                readMgr.dispose();
                scrollMgr.dispose();
                render.dispose();
                baseLogic.dispose();
                gestureDispatcher.dispose();
                controllerViews.onReset();

                readMgr = null;
                scrollMgr = null;
                render = null;
                baseLogic = null;
                gestureDispatcher = null;
                controllerViews = null;
                controllersReady = false;
            }
        }
    }

    /**
     * 根据工具类型显示文档
     */
    private void showDecor(int oldMode, int newMode) {
        // Caches are released first, so at most one mode's cache is installed; modes other than 1,
        // 2 and 4 leave none.
        readMgrExpand.releaseCaches();
        switch (newMode) {
            case 1: {
                readMgrExpand.setPdfPageCache(new LogicAccessor(this));
                break;
            }


            case 2: {
                readMgrExpand.setSelectionCache(new RenderSupport(this));
                //添加电量，时间
                if (render != null) {
                    // render is null when no factory was set, so the decoration request is skipped
                    // then.
                    render.getDecorOfType(ControlType.BATTERYANDTIMETIPS, OverlayCallback.DecorType.decor_page);
                }
                break;
            }


            case 4: {
                readMgrExpand.setAltPageCache(new SglPagesBridge(this));
                break;
            }


            default:
                break;
        }
    }

    /**
     * 关闭菜单
     */
    private boolean dismissMenu() {
        // Returns true only when a visible menu was actually dismissed.
        if (menuUtil != null && menuUtil.isMenuVisible()) {
            menuUtil.dismissMenu();
            return true;
        }
        return false;
    }

    /**
     * 将手势、滚动器、渲染器和阅读监听设置好
     */
    private void setupControllers(int newMode) {
        releaseControllers();
        // Without a factory the method stops after the release, leaving every collaborator null
        // and controllersReady false.
        if (controllerFactory == null) {
            return;
        }

        controllerViews = controllerFactory.createPageRenderer(newMode);
        baseLogic = controllerFactory.createDrawTool(newMode);
        // The render layer is created with the current readBGMode, so it starts with the right
        // background.
        render = controllerFactory.createAnnotationTool(newMode, readBGMode);
        scrollMgr = controllerFactory.createGestureHandler(newMode);
        readMgr = controllerFactory.createTextSelector(newMode);
        gestureDispatcher = controllerFactory.createShapeTool(newMode);

        // The gesture dispatcher drives the new scroll controller, and readMgr is registered to
        // hear from the render layer about pages.
        gestureDispatcher.setController(scrollMgr);
        render.addPageListener(readMgr);
        controllersReady = true;
    }


    @Override
    public void release() {
        super.release();
        // The superclass release runs first, which also removes the viewport listener, before the
        // mode caches, the menu and the controllers are disposed.
        readMgrExpand.dispose();

        if (menuUtil != null) {
            menuUtil.dispose();
        }
        releaseControllers();
        menuUtil = null;
        attachedView = null;
    }

    /**
     * 渲染内容
     */
    @Override
    protected void drawContent(Canvas canvas, Rect rect) {
        if (render != null) {
            render.drawOverlay(canvas, rect);
        }
    }

    /**
     * 计算滚动
     */
    public void computeScroll() {
        // View calls computeScroll while drawing, so the scroll controller can advance an ongoing
        // scroll frame by frame.
        if (scrollMgr != null) {
            scrollMgr.computeScroll();
        }
    }

    /**
     * 横屏/竖屏的回调
     */
    @Override
    public void onOrientationChanged(int orientation) {
        dismissMenu();
        closeSelection();
    }

    @Override
    public void onLayoutOrientation(int orientation) {
        // The screen size is read only when the runnable runs, 200 ms later, so it includes any
        // DisplayConfig update made in between.
        postDelayed(new Runnable() {
            public void run() {
                ViewportTracker.getInstance().setViewRect(0, 0, DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight());
            }
        }, 200);
    }

    /** True while a page of the open document is still being rendered. */
    public boolean isRendering() {
        return PdfPageService.getInstance().hasWorkingPages();
    }

    public AttachedView getAttachedView() {
        return this.attachedView;
    }

    /**
     * 阅读器的 手势的基本动作
     */
    public BaseRectListener getBaseLogic() {
        return baseLogic;
    }

    public GestureDispatcher getControllerViews() {
        return controllerViews;
    }

    public GestureHandler getGestureDispatch() {
        return gestureDispatcher;
    }


    public TouchTarget getReadMgr() {
        return readMgr;
    }

    public ReadModeManager getReadMgrExpand() {
        return readMgrExpand;
    }

    public DecorPageLayer getRender() {
        return render;
    }

    public ScrollController getScrollMgr() {
        return scrollMgr;
    }

    public PdfSelectionBase getSelection() {
        return selection;
    }

    /**
     * Stays 0 until mode 1 or 4 is left, and 0 means no saved scale.
     */
    private float lastScale;


    /**
     * 根据模式构建参数并交给阅读管理器
     */
    public void runEffect(int hlMode, int curMode) {
        // A mode other than 1, 2 or 4 leaves params null, and an hlMode of 0 means nothing is
        // sent. In mode 1 a saved scale of 0 selects scale type 0 with no explicit scale, while a
        // saved scale of 1.5 selects scale type 2 with scale 1.5.
        BaseParams params = null;
        switch (curMode) {
            case 1: {
                PageRenderParams.PageRenderParamsBuilder builder = PageRenderParams.newBuilder();

                boolean  isLastScale = RectMath.nearlyEquals(lastScale,  0.0F);
                builder.setPageNum(pageMode);
                builder.withOffsetX(0.0F);

                builder.withOffsetY(0.0F);
                if(isLastScale){
                    builder.setScaleType(0);
                } else {
                    builder.setScaleType(2);
                    builder.withScale(lastScale);
                }
                params = builder.getTarget();
                break;
            }
            case 2: {
                PageSelectionParams.PageSelectionParamsBuilder builder = PageSelectionParams.newBuilder();
                builder.setPageNum(pageMode);
                builder.setAfterAction(0);
                params = builder.getTarget();
                break;
            }
            case 4: {
                ViewStateParams.ViewStateParamsBuilder builder = ViewStateParams.newBuilder();
                builder.setPageNum(pageMode);
                params = builder.getTarget();
                break;
            }
            default:
                break;
        }

        if (hlMode != 0 && params != null) {
            // readMgr, the params and null are passed to OptionalWrapper together with
            // TouchTarget::bindListener.
            OptionalWrapper.of(readMgr).ifPresentWith(TouchTarget::bindListener, params, null);
        }
    }

    private PdfSelectionBase selection;

    /**
     * 关闭已选择的内容
     */
    public boolean closeSelection() {
        if (selection != null && selection.hasSelection()) {
            selection.clear();
            return true;
        }

        return false;
    }

    /**
     * 关闭菜单和选择
     */
    public boolean closeOverlays() {
        // The menu is dismissed before the selection is checked, so both are always tried, and the
        // result is true if either one closed something.
        boolean menu = dismissMenu();
        if (closeSelection()) {
            return true;
        } else if (menu) {
            return true;
        }
        return false;
    }

    protected void onSizeChanged(int cx, int cy, int cx2, int cy2) {
        super.onSizeChanged(cx, cy, cx2, cy2);
        // Only a real size change updates ViewportTracker: a relayout at 800 x 600 after 800 x 600
        // returns here.
        if (cx == cx2 && cy == cy2) {
            return;
        }

        ViewportTracker.getInstance().setViewRectInt(0, 0, cx, cy);
    }

    /**
     * 重要方法：阅读过程中不同模式转换
     */
    public void switchMode(int oldMode, int newMode) {
        //旧的模式不是无，且阅读管理不为null
        if (oldMode != 0 && readMgr != null) {
            // The new mode opens at the page the outgoing manager shows (its getMode).
            pageMode = readMgr.getMode();
        }
        //旧的模式不是无，且（滚动不可用或渲染不可用）
        if (oldMode != 0 && (scrollMgr == null || render == null)) {
            // Stops without building new controllers, so the mode does not change, though pageMode
            // may already have been updated above. An old mode of 0 skips both checks and reaches
            // the default case.
            return;
        }

        switch (oldMode) {
            //拖拽模式时
            case 1: {
                //缓存上次的放大缩小比例
                lastScale = scrollMgr.getScale();

                render.removeDecorOfType(ControlType.ANNOTATIONSHAPE_CONTROL, OverlayCallback.DecorType.decor_view);
                break;
            }
            //单页模式
            case 4: {
                lastScale = scrollMgr.getScale();
                break;
            }
            //选择模式--要隐藏电池tip
            case 2: {
                //隐藏tip
                render.removeDecorOfType(ControlType.BATTERYANDTIMETIPS, OverlayCallback.DecorType.decor_page);
                break;
            }


            default:
                break;
        }
        // The new controllers must exist before showDecor, so that mode 2's decoration request
        // reaches the new render layer.
        setupControllers(newMode);
        showDecor(oldMode, newMode);
    }

    public void setAttachedView(AttachedView attachedView) {
        this.attachedView = attachedView;
    }

    public void setControllerFactory(ReaderToolFactory factory) {
        controllerFactory = factory;
    }

    public void setMenuUtil(ContextMenuController util) {
        menuUtil = util;
    }

    @Override
    public void setReadBGMode(int readBGMode) {
        super.setReadBGMode(readBGMode);

        // this.readBGMode holds the value after the superclass clamps it, so a request of -3
        // reaches the render layer as 1.
        if (render != null) {
            render.setBackgroundMode(this.readBGMode);
        }
    }

    public void setRenderRect(RectF rect) {
        // baseLogic is null before setupControllers has run, or after a release, so this needs
        // controllers to be set up.
        baseLogic.onRectSet(rect);
    }


    public void setSelection(PdfSelectionBase sel) {
        selection = sel;
    }

}
