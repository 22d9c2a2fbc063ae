/*
 * Builds a fragment whose root holds a title bar slot and a content slot, and fills the content
 * slot through a small load cycle. onAttach creates a Config that subclasses adjust in configure.
 * onCreateView inflates the frame and either starts loading or waits for the user-visible hint, as
 * that Config decides. A load shows content directly, or shows a loading view, runs fetchData on a
 * shared pool and posts the result to the main thread as content or a failure view. Immersion-bar
 * lifecycle calls go to an ImmersionHelper.
 */
package cn.norvavio.pdf.share.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.immersion.ImmersionHelper;

import com.gyf.immersionbar.ImmersionBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CoreFragment<D> extends Fragment implements ImmersionHelper.ImmersionCallback {
	private static final String TAG = CoreFragment.class.getSimpleName();
	/**
	 * Static, so every CoreFragment instance shares these three worker threads, and fetchData
	 * calls from many fragments queue here.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);

	private ImmersionHelper lifecycleHelper = new ImmersionHelper(this);
	private LayoutInflater layoutInflater;

	private FrameLayout titleBarContainer;
	private FrameLayout contentContainer;

	private Bundle savedInstanceState;
	private Handler mainHandler;

	/**
	 * Set once a load has started for the current view; onDestroyView clears it so a recreated
	 * view loads again.
	 */
	private boolean dataLoaded;
	private boolean viewCreated;

	private Config config;
	private boolean userVisibleHintSet;
	private boolean userVisible;
	/**
	 * Null until a view is first shown and again after onDestroyView; showContentView compares
	 * against it before swapping views.
	 */
	private LoadState currentState;

	private void startLoad() {
		// 可根据配置跳过数据加载流程
		if (config.skipLoad) {
			showContent(null);
			return;
		}

		showContentView(createLoadingView(layoutInflater, contentContainer), LoadState.LOADING);

		// Captured so the posted result can tell whether the view was destroyed or recreated while
		// fetchData ran.
		final FrameLayout loadContainer = contentContainer;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				D data = null;
				LoadState finalState = LoadState.SUCCESS;

				try {
					data = fetchData();
				} catch (Throwable e) {
					e.printStackTrace();
					finalState = LoadState.FAILURE;
				}

				final LoadState finalState1 = finalState;
				final D finalData = data;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Null means onDestroyView ran, and a different container means a newer
						// view exists; either way the stale result is dropped.
						if (contentContainer == null || contentContainer != loadContainer) {
							return;
						}
						switch (finalState1) {
							case SUCCESS:
								showContent(finalData);
								break;
							case FAILURE:
								showContentView(createFailureView(layoutInflater, contentContainer), finalState1);
								break;
                        }
                    }
                });
            }
        });
    }

	private void lazyLoad() {
		// If no hint was ever set, loading starts at once. If a hint was set and lazy mode is on,
		// an invisible fragment only shows the loading view, and setUserVisibleHint starts the
		// load later.
		if (userVisibleHintSet) {
			if (config.lazyLoad) {
				if (getUserVisibleHint()) {
					dataLoaded = true;
					startLoad();
				} else {
					showContentView(createLoadingView(layoutInflater, contentContainer), LoadState.LOADING);
				}
			} else {
				dataLoaded = true;
				startLoad();
            }
		} else {
			dataLoaded = true;
			startLoad();
        }
    }

	private void showContent(D data) {
		View contentView = createContentView(layoutInflater, contentContainer, savedInstanceState, data);
		if (contentView == null) {
			showContentView(createFailureView(layoutInflater, contentContainer), LoadState.FAILURE);
		} else {
			showContentView(contentView, LoadState.SUCCESS);
			// onContentLoaded runs even when showContentView declined to attach the view, for
			// example because the activity is finishing.
			onContentLoaded(contentView, savedInstanceState, data);
		}
	}


	private void logError(String msg) {
		Log.e(TAG, msg);
	}

	public FrameLayout getContentContainer() {
		return contentContainer;
	}

	public final boolean isFragmentActive() {
		return getActivity() != null && !getActivity().isFinishing() && !isDetached();
	}

	public final boolean isUserVisibleHintSet() {
		return userVisibleHintSet;
	}

	public final boolean isUserVisible() {
		return userVisible;
	}

	protected D fetchData() {
		return null;
	}

	protected void onUserInvisible() {
	}

	protected void onUserVisible() {
	}

	protected abstract View createFailureView(LayoutInflater inflater, ViewGroup container);

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, D data);

	protected void onInflated(LayoutInflater inflater, Bundle savedInstanceState) {
	}

	protected void onTitleBarCreated(View titleBar, Bundle savedInstanceState) {
	}

	protected void onContentLoaded(View contentView, Bundle savedInstanceState, D data) {
	}

	protected final void showContentView(View contentView, LoadState state) {
		if (contentView == null) {
			return;
		}

		if (!isFragmentActive()) {
			return;
		}

		// A view is swapped in only when the state changes and no content has been shown yet. For
		// example, LOADING then SUCCESS replaces the loading view, but after SUCCESS a later
		// FAILURE or LOADING is only logged until onDestroyView resets the state.
		if (currentState != state && currentState != LoadState.SUCCESS) {
			contentContainer.removeAllViews();
			contentContainer.addView(contentView);
			currentState = state;
		} else {
			logError(TAG + " [showContentView] mLastFragmentState is :" + state + ",not need update ui");
		}
	}

	protected void configure(Config config) {
	}

	protected void configureImmersionBar(ImmersionBar bar) {

	}

	protected abstract View createLoadingView(LayoutInflater inflater, ViewGroup container);

	protected View createTitleBar(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lifecycleHelper.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		logError(getClass().getSimpleName() + " [onAttach] ");
		super.onAttach(context);
		// Created and handed to configure here, so subclasses set its flags before onCreateView
		// and startLoad read them.
		config = Config.create();
		mainHandler = new Handler(Looper.getMainLooper());
		configure(config);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		lifecycleHelper.onConfigurationChanged(newConfig);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewCreated = true;
		layoutInflater = inflater;
		this.savedInstanceState = savedInstanceState;
		ViewGroup rootView = null;
		// layoutType defaults to VERTICAL and can be changed only inside this class, since
		// LayoutType is private.
		switch (config.layoutType) {
			case OVERLAP:
				rootView = (ViewGroup) inflater.inflate(R.layout.base_fragment_overlap, container, false);
				break;
			case VERTICAL:
				rootView = (ViewGroup) inflater.inflate(R.layout.base_fragment_vertical, container, false);
				break;
		}

		contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
		titleBarContainer = (FrameLayout) rootView.findViewById(R.id.title_bar_container);
		View titleBar = createTitleBar(inflater, rootView);
		if (titleBar != null) {
			titleBarContainer.addView(titleBar);
			onTitleBarCreated(titleBar, savedInstanceState);
		}

		// When loading is not deferred and skip-load is on, the content view and onContentLoaded
		// already exist before onInflated runs.
		lazyLoad();
		onInflated(inflater, savedInstanceState);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycleHelper.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		currentState = null;

		viewCreated = false;
		dataLoaded = false;
		// With the container cleared, any background load still running discards its result.
		contentContainer = null;
		titleBarContainer = null;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		lifecycleHelper.onHiddenChanged(hidden);
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lifecycleHelper.setUserVisibleHint(isVisibleToUser);
		// Once a hint has arrived, lazyLoad stops loading at once and follows visibility instead.
		if (!userVisibleHintSet) {
			userVisibleHintSet = true;
		}


		userVisible = isVisibleToUser;
		if (isVisibleToUser) {
			onUserVisible();
		} else {
			onUserInvisible();
		}
		// Load only once the view exists and data has not been loaded yet
		if (viewCreated) {
			// Loads at most once per view; later visible hints only fire onUserVisible.
			if (isVisibleToUser && !dataLoaded) {
				lazyLoad();
			}
		}
	}

	/**
	 * Holds the load options for one fragment. Only CoreFragment can create one, and subclasses
	 * change it in configure through the chainable methods.
	 */
	public static final class Config {
		boolean immersionBarEnabled = true;
		boolean lazyLoad = true;
		boolean skipLoad = false;
		LayoutType layoutType = LayoutType.VERTICAL;

		private Config() {
		}

		private static Config create() {
			return new Config();
		}

		public Config disableLazyLoad() {
			lazyLoad = false;
			return this;
		}

		public Config enableSkipLoad() {
			skipLoad = true;
			return this;
		}
	}

	private enum LayoutType {VERTICAL, OVERLAP}

	protected enum LoadState {LOADING, SUCCESS, FAILURE}

	@Override
	public final boolean isSupportImmersionBar() {
		logError(getClass().getSimpleName() + " [isSupportImmersionBar] ");
		return config.immersionBarEnabled;
	}

	@Override
	public final void initImmersionBar() {

		// reset clears earlier settings, then the subclass hook applies its own, and init puts
		// them into effect.
		ImmersionBar bar = ImmersionBar.with(this).reset();
		configureImmersionBar(bar);
		bar.init();
	}
}
