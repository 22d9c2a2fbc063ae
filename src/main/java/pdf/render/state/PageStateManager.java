package pdf.render.state;

import android.util.SparseArray;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.concurrent.CopyOnWriteArrayList;

import app.base2.ReaderComponent;
import app.pdf.params.BaseParams;
import app.pdf.session.DocumentManager;
import app.shell.ReaderManager;
import hyperlink.StateHandler;

/**
 * PageStateManager – 阅读器“显示模式 + 业务状态”管理单例
 *
 * 职责：
 * 1. 记录 baseMode / mode / previousMode 与 state / previousState。
 * 2. 切换模式时驱动 PDFRenderView_Logic 切换与刷新。
 * 3. 向监听者广播：
 * - PageChangeListener  → 模式切换事件
 * - StateChangeListener → 业务状态变化
 * 4. 按 key 保存业务 StateHandler。
 *
 * 注意：
 * - 文档未打开或 renderView 不可用时，忽略模式切换。
 */
public class PageStateManager extends ReaderComponent implements StateHandler {

    // 单例实例
    private static PageStateManager instance;

    // 基准模式：首次切换时记录的模式
    private int baseMode = 0;

    // 当前显示模式
    private int mode = 0;

    // 上一显示模式
    private int previousMode = 0;

    // 业务状态
    private int state = 0;

    // 上一业务状态
    private int previousState = 0;

    // 线程安全的监听器列表：模式切换 & 状态广播
    private CopyOnWriteArrayList<PageChangeListener> pageListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<StateChangeListener> stateListeners = new CopyOnWriteArrayList<>();
    // 按 key 注册的业务 Handler
    private SparseArray<StateHandler> handlers = new SparseArray<>(3);

    /**
     * 获取单例
     */
    public static synchronized PageStateManager getInstance() {
        // Created lazily under the class lock. After onDetach clears instance, the next call
        // builds a fresh manager with every mode and state back at 0.
        if (instance == null) {
            instance = new PageStateManager();
        }
        return instance;
    }

    /**
     * 通知监听者：模式即将切换
     */
    private void notifyModeChanging(int oldMode, int newMode) {
        // CopyOnWriteArrayList iterates a snapshot, so a listener may add or remove listeners
        // inside its callback. One removed during this round still receives this call.
        for (PageChangeListener listener : this.pageListeners) {
            listener.onPageChanging(oldMode, newMode);
        }
    }

    /**
     * 通知监听者：模式已经切换完成
     */
    private void notifyModeChanged(int oldMode, int newMode) {
        for (PageChangeListener listener : this.pageListeners) {
            listener.onPageChanged(oldMode, newMode);
        }
    }

    /**
     * 内部统一处理模式切换流程：
     * - 校验文档有效性
     * - 广播模式变化前 / 后
     * - 更新 mode / previousMode
     * - 通知 renderView 切换模式
     *
     * @param newMode 目标模式
     * @param params  可选参数：若不为空则交给 bindListener 处理，否则执行模式过渡
     */
    private void applyMode(int newMode, BaseParams params) {
        // 文档未打开，模式切换无意义，直接忽略
        if (!DocumentManager.getInstance().isOpened()) {
            // No document means mode stays as it was and no listener is told. The state set
            // earlier by switchModeFull has already been broadcast.
            return;
        }

        // renderView 不可用时，不做额外逻辑
        PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderView();
        if (renderView == null) {
            return;
        }

        // 通知“模式将要切换”
        notifyModeChanging(mode, newMode);

        // Chained assignment: previousMode and oldMode both take the outgoing mode before mode is
        // overwritten. For example, switching 1 → 2 leaves previousMode 1 and mode 2.
        int oldMode = this.previousMode = this.mode;
        // 保存旧模式（用于回调）
        this.mode = newMode;

        // 通知 renderView 实际切换模式
        renderView.switchMode(oldMode, newMode);

        notifyModeChanged(this.previousMode, this.mode);

        // 若带有参数，则直接触发一次带参数的浏览动作；否则仅执行模式过渡效果
        if (params != null) {
            // With params, binding the read manager replaces the transition effect; runEffect runs
            // only when params is null.
            renderView.getReadMgr().bindListener(params, null);
        } else {
            renderView.runEffect(this.previousMode, this.mode);
        }
    }

    /**
     * 通知业务状态变化：逐一回调 StateChangeListener
     */
    private void notifyStateChanged() {
        for (StateChangeListener listener : this.stateListeners) {
            listener.onStateChanged(previousState, state);
        }
    }

    /**
     * 移除页面模式监听器
     */
    public void removePageListener(PageChangeListener pageChangeListener) {
        this.pageListeners.remove(pageChangeListener);
    }

    /**
     * 切换显示模式，并把业务状态设为 1
     */
    public void switchMode(int newMode) {
        // A plain mode switch always resets the business state to 1.
        switchModeAndState(newMode, 1);
    }

    /**
     * 同时切换显示模式与业务状态，不带参数
     */
    public void switchModeAndState(int newMode, int newState) {
        switchModeWithAction(newMode, newState, null);
    }

    /**
     * 同时切换显示模式与业务状态，并可选携带参数
     * → 委托给 switchModeFull(...)，传入 uiUpdateRunnable = null
     */
    public void switchModeWithAction(int newMode, int newState, BaseParams params) {
        switchModeFull(newMode, newState, params, null);
    }

    /**
     * “最全”版本：可指定目标模式、状态、可选参数、可选一次性任务。
     *
     * @param newMode          目标模式，0 按 1 处理
     * @param newState         目标状态
     * @param params           可选参数：若不为空则应用模式后额外 bindListener
     * @param uiUpdateRunnable 可选 Runnable：模式实际切换后直接执行一次
     */
    public void switchModeFull(int newMode, int newState, BaseParams params, Runnable uiUpdateRunnable) {
        // 模式兜底：0 视为 1
        if (newMode == 0) {
            // 0 is the "nothing set yet" value for mode and baseMode, so it is never stored as a
            // target. switchMode(0) behaves like switchMode(1).
            newMode = 1;
        }

        // 若仍无基准模式（首次进入），先记录 baseMode
        if (this.baseMode == 0) {
            // baseMode keeps the first non-zero mode ever requested, even if applyMode then
            // ignores it because no document is open.
            this.baseMode = newMode;
        }

        // State is set and broadcast before the mode check, so state listeners fire even when the
        // mode is unchanged or applyMode returns early.
        setState(newState);

        // 真正切换模式、发广播
        if (this.mode != newMode) {
            applyMode(newMode, params);

            // Runs whenever the mode differed, including when applyMode returned early without
            // switching.
            if (uiUpdateRunnable != null) {
                uiUpdateRunnable.run();
            }
        }
    }


    /**
     * 更新业务状态，并在状态有变化时广播给各 StateChangeListener
     *
     * @param newState 目标状态
     * @return true 表示状态实际发生变化
     */
    public boolean setState(int newState) {
        // An unchanged state sends no broadcast and keeps the older previousState.
        if (state != newState) {
            previousState = state;
            state = newState;
            notifyStateChanged();
            return true;
        }
        return false;
    }

    @Override
    protected void onDetach() {
        this.pageListeners.clear();
        this.handlers.clear();
        // Lets getInstance create a new manager for the next reader.
        instance = null;
    }

    /**
     * 附着到阅读器时把业务状态设为 1
     */
    @Override
    public void attach(BasePDFReader readerActivity) {
        super.attach(readerActivity);
        // Broadcasts only if the state was not already 1.
        setState(1);
    }

    /**
     * 按 key 注册业务 Handler
     */
    public void registerHandler(int key, StateHandler handler) {
        this.handlers.put(key, handler);
    }

    /**
     * 添加页面模式监听器
     */
    public void addPageListener(PageChangeListener pageChangeListener) {
        this.pageListeners.add(pageChangeListener);
    }

    /**
     * 获取当前显示模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 通用状态判断：是否处于 Reflow 状态
     */
    public boolean isReflowState() {
        return state == 2;
    }

    /**
     * 是否处于普通浏览模式
     */
    public boolean isNormalMode() {
        return mode == 1;
    }

    /**
     * 是否处于幻灯模式
     */
    public boolean isSlideMode() {
        return mode == 2;
    }

    /**
     * 是否处于编辑状态
     */
    public boolean isEditState() {
        return 4 == state;
    }

    /**
     * 是否处于表单模式
     */
    public boolean isFormMode() {
        return mode == 4;
    }

    /**
     * Passes a downward key scroll that turned no page to every registered handler.
     */
    @Override
    public void handleScrollDown() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.valueAt(i).handleScrollDown();
        }
    }

    /**
     * 按 key 移除具体业务 Handler
     */
    public void removeHandler(int key) {
        this.handlers.remove(key);
    }

    public interface StateChangeListener {
        void onStateChanged(int oldState, int newState);
    }
}
