/*
 * Base fragment that wraps subclass content in a title-bar container and a content container, then
 * fills the content container according to a load state. onAttach builds the options and lets
 * subclasses adjust them. onCreateView inflates the wrapper and calls loadIfNeeded, which either
 * loads at once or, in lazy mode before visibility, shows a loading view and waits for
 * setUserVisibleHint. Data comes from loadData on a shared three-thread pool and is shown on the
 * main thread through showData, unless preload skips the background load. showContentView stops
 * replacing content once SUCCESS is shown, until onDestroyView resets it.
 */
package app.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.share.R;

import com.gyf.immersionbar.ImmersionBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import immersion.ImmersionDelegate;
import log.Logger;
import com.alibaba.android.arouter.launcher.ARouter;

/*
 * Fragment 基类 , 支持懒加载
 *
 * 策略:
 * 不延迟加载Fragment: 在onCreateView里直接调用loadData()
 * 延迟加载Fragment: 在setUserVisibleHint里调用loadData()或创建并显示加载中视图
 *
 * 1. 如果视图创建过，不要重复加载数据
 * 2. 什么时候算可视化? 第一次可视化: 计算机生成UI后第一次可视化; 非第一次可视化: 根据setUserVisibleHint来判断
 */

public abstract class LazyFragment<D> extends Fragment implements ImmersionDelegate.ImmersionOwner {
    private enum ContentStyle {
        VERTICAL, OVERLAP
    }

    protected enum LoadState {
        LOADING, SUCCESS, FAILURE
    }

    /**
     * Defaults are lazy loading on, preload off, immersion bar on and vertical layout. Only the
     * private create builds one, so subclasses see an instance only through configureOptions.
     */
    public static final class FragmentOptions {
        boolean lazyLoadEnabled = true;
        boolean preload = false;
        boolean immersionBarEnabled = true;
        ContentStyle contentStyle = ContentStyle.VERTICAL;

        private FragmentOptions() {
        }

        private static FragmentOptions create() {
            return new FragmentOptions();
        }

        public FragmentOptions disableLazyLoad() {
            lazyLoadEnabled = false;
            return this;
        }

        public FragmentOptions disableImmersionBar() {
            this.immersionBarEnabled = false;

            return this;
        }

        public FragmentOptions enablePreload() {
            this.preload = true;

            return this;
        }
    }

    protected ImmersionDelegate lazyLoader = new ImmersionDelegate(this);

    private static final String TAG = "b";
    /**
     * The pool is static, so every instance of every subclass shares these three worker threads.
     */
    private static ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Null after onDestroyView, so the first showContentView on a new view is never skipped as a
     * repeat.
     */
    private LoadState lastState;
    private Handler mainHandler;
    /**
     * Set by the first setUserVisibleHint call, whatever its value, and never reset.
     */
    private boolean hasBeenVisible;

    private boolean viewCreated;
    private boolean dataLoaded;
    protected boolean visibleFlag = false;
    private boolean userVisible;
    private FrameLayout titleBarContainer;
    private FrameLayout contentContainer;
    private FragmentOptions options;

    private Bundle savedInstanceState;
    private LayoutInflater inflater;

    /**
     * A null content view from the subclass is treated as failure, and the error view is shown
     * instead. bindData runs only after the content view is in the container.
     */
    private void showData(D data) {
        View contentView = createContentView(inflater, contentContainer, savedInstanceState, data);
        if (contentView == null) {
            showContentView(createErrorView(inflater, contentContainer), LoadState.FAILURE);
        } else {
            showContentView(contentView, LoadState.SUCCESS);
            bindData(contentView, savedInstanceState, data);
        }
    }

    /**
     * With no visibility hint yet, or with lazy loading off, it loads now. If a hint has arrived
     * and lazy loading is on, it loads only while visible. Otherwise it shows the loading view and
     * leaves dataLoaded false so setUserVisibleHint can retry. Example: an off-screen pager tab
     * gets hint false, then its view is created and shows loading; a later hint true triggers the
     * load.
     */
    private void loadIfNeeded() {
        if (hasBeenVisible) {
            if (options.lazyLoadEnabled) {
                //可视了, 才加载数据
                if (getUserVisibleHint()) {
                    // dataLoaded is set before the async work starts, so another visibility change
                    // cannot start a second load.
                    dataLoaded = true;
                    loadDataAsync();
                } else {
                    showContentView(createLoadingView(inflater, contentContainer), LoadState.LOADING);
                }
            } else {
                dataLoaded = true;
                loadDataAsync();
            }
        }
        //不可视化, 直接加载数据的场景
        else {
            dataLoaded = true;
            loadDataAsync();
        }
    }

    private void logDebug(String msg) {
        Logger.debug(TAG, msg);
    }

    private void loadDataAsync() {
        // Preload shows content with null data on the calling thread and never calls loadData.
        if (options.preload) {
            showData(null);
            return;
        }
        showContentView(createLoadingView(inflater, contentContainer), LoadState.LOADING);

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                D o = null;
                LoadState state = LoadState.SUCCESS;
                try {
                    // Any Throwable from loadData becomes FAILURE, while a null return still
                    // counts as SUCCESS.
                    o = loadData();
                } catch (Throwable e) {
                    e.printStackTrace();
                    state = LoadState.FAILURE;
                }

                final LoadState finalState = state;
                final D result = o;

                // mainHandler is created in onAttach, which comes before onCreateView, so it
                // exists whenever a load runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroyView nulls the container, so a result that arrives after the
                        // view is gone is dropped.
                        if (contentContainer == null) {
                            return;
                        }
                        switch (finalState) {
                            case SUCCESS:
                                showData(result);
                                break;
                            case FAILURE:
                                showContentView(createErrorView(inflater, contentContainer), finalState);
                                break;
                        }
                    }
                });
            }
        });
    }

    protected void onAfterCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    /**
     * 配置
     */
    protected void configureOptions(FragmentOptions options) {

    }

    protected void configureImmersionBar(ImmersionBar immersionBar) {

    }

    protected void onUserInvisible() {
        visibleFlag = false;
    }

    protected void setupTitleBarView(View titleBarView, Bundle savedInstanceState) {
    }

    protected void onUserVisible() {
        visibleFlag = true;
    }

    protected final void showContentView(View contentView, LoadState state) {
        // Null views and finishing or detached hosts are ignored.
        if (contentView == null || !isFragmentActive()) {
            return;
        }

        // Repeats of the current state are skipped, and SUCCESS stays until onDestroyView clears
        // lastState. For example, LOADING followed by FAILURE swaps the view, but SUCCESS followed
        // by FAILURE does not.
        if (lastState == state || lastState == LoadState.SUCCESS) {
            logDebug(TAG + " [showContentView] mLastFragmentState is :" + state + ",not need update ui");
            return;
        }
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
        lastState = state;
    }

    @Override
    public final boolean isSupportImmersionBar() {
        logDebug(getClass().getSimpleName() + " [isSupportImmersionBar] ");
        return options.immersionBarEnabled;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate's lifecycle is driven from this callback, the configuration, hidden and
        // visibility callbacks, and onDestroy.
        lazyLoader.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        logDebug(getClass().getSimpleName() + " [onAttach] ");
        super.onAttach(context);
        //设置默认配置
        options = FragmentOptions.create();
        // Options are rebuilt on each attach before configureOptions runs. onCreateView and
        // isSupportImmersionBar read them, so neither may run before onAttach.
        mainHandler = new Handler(Looper.getMainLooper());
        //更新配置
        configureOptions(options);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //refresh immersion
        lazyLoader.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills this fragment's router-injected fields before subclass onCreate code reads them.
        ARouter.getInstance().inject(this);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before loadIfNeeded so a visibility hint arriving later can start the deferred load.
        viewCreated = true;
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        ViewGroup group=null;
        // Both enum values are covered, so group is always assigned.
        switch (options.contentStyle) {
            case OVERLAP:
                group = (ViewGroup) inflater.inflate(R.layout.base_fragment_overlap, container, false);
                break;
            case VERTICAL:
                group = (ViewGroup) inflater.inflate(R.layout.base_fragment_vertical, container, false);
                break;
        }
        // Both wrapper layouts must contain these ids. contentContainer must be set before
        // loadIfNeeded, because every view swap and createContentView use it.
        contentContainer = group.findViewById(R.id.content_container);
        titleBarContainer = group.findViewById(R.id.title_bar_container);


        View titleBarView = createTitleBarView(inflater, group);

        if (titleBarView != null) {
            titleBarContainer.addView(titleBarView);
            setupTitleBarView(titleBarView, savedInstanceState);
        }

        // Loading starts after the title bar is in place but before onAfterCreateView, so in
        // preload mode the content is already bound when that hook runs.
        loadIfNeeded();
        onAfterCreateView(inflater, savedInstanceState);
        return group;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        lazyLoader.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing these lets a recreated view load and show content again, while hasBeenVisible
        // is kept.
        lastState = null;
        viewCreated = false;
        dataLoaded = false;
        titleBarContainer = null;
        contentContainer = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //immersion bar
        lazyLoader.setHidden(hidden);
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public final boolean isFragmentActive() {

        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }

    /**
     * Reports whether any visibility hint has arrived, not whether the fragment is visible now.
     */
    public final boolean isUserVisibleHintSet() {

        return hasBeenVisible;
    }


    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoader.setUserVisibleHint(isVisibleToUser);

        if (!hasBeenVisible) {
            hasBeenVisible = true;
        }
        userVisible = isVisibleToUser;

        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }

        // Reloads only in the deferred lazy case: the view must exist, and no load may already
        // have started for it.
        if (viewCreated && isVisibleToUser && !dataLoaded) {
            loadIfNeeded();
        }
    }

    public final boolean isUserVisible(){
        return userVisible;
    }

    /**
     * Runs on an executor thread, so implementations must not touch views. The default null is
     * passed to createContentView as a successful result.
     */
    protected D loadData() {
        return null;
    }

    protected void bindData(View contentView, Bundle savedInstanceState, D data) {
    }

    protected View createTitleBarView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, D data);

    protected abstract View createErrorView(LayoutInflater inflater, ViewGroup parent);

    protected abstract View createLoadingView(LayoutInflater inflater, ViewGroup parent);

    @Override
    public final void initImmersionBar() {
        // reset clears earlier bar settings before the subclass applies its own, and init then
        // applies them.
        ImmersionBar immersionBar = ImmersionBar.with(this).reset();
        configureImmersionBar(immersionBar);

        immersionBar.init();
    }
}
