/*
 * Abstract activity base that holds a content page built by subclasses and a delegate, created on
 * first use, that sees key presses first. The anonymous AutoLoadStatus callback forwards each of
 * its methods to one activity method: for example, onStatusChanged goes to setupContentView and
 * resetStatus goes to onBackRequested. Exiting is handed to BaseActivityDelegate.postWhenReady,
 * optionally with a callback. finish can send the task to the back when the launching intent asks
 * for it.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class BaseActivity extends OnResultActivity {
	public static Activity currentActivity = null;
	public static String currentTag = null;
	public boolean swipeBackEnabled = true;
	public boolean backEnabled = true;
	private cn.norvavio.kspaybase.common.BaseActivityDelegate activityDelegate;
	private AutoLoadStatus delegateCallback = new AutoLoadStatus() {
		@Override
		public String getStatusText() {
			return getPageName();
		}

		@Override
		public void onStatusChanged() {
			setupContentView();
		}

		@Override
		public boolean isLoading() {
			return isBackEnabled();
		}

		@Override
		public void setAutoLoadEnabled(boolean enable) {
			BaseActivity.this.setAutoLoadEnabled(enable);
		}

		@Override
		public void resetStatus() {
			onBackRequested();
		}

		@Override
		public boolean isEnabled() {
			return isAnimationEnabled();
		}
	};
	protected ActivityDelegate contentPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate only calls onCreateInner. Subclasses override onCreateInner to run code before
		// or after super.onCreate, which runs only when the override calls up the chain.
		onCreateInner(savedInstanceState);

	}

	protected void onCreateInner(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	protected abstract ActivityDelegate createContentPage();

	protected String getPageName() {
		// Returns BaseActivity's simple name, not the subclass's, unless a subclass overrides it.
		return BaseActivity.class.getSimpleName();
	}

	protected void setupContentView() {
		// createContentPage may return null, and in that case no content view is set here.
		contentPage = createContentPage();
		if (contentPage != null) {
			setContentView(contentPage.createView());
		}
	}

	protected boolean isBackEnabled() {
		return backEnabled;
	}
	protected void onBackRequested() {
		exitActivity(this);
	}

	public static void exitActivity(Activity activity) {
		exitActivityWithCallback(activity, null);
	}

	public static void exitActivityWithCallback(Activity activity, Runnable callback) {
		cn.norvavio.kspaybase.common.BaseActivityDelegate.postWhenReady(activity, callback);
	}

	@Override
	public void finish() {

		Intent intent = getIntent();
		if (intent != null) {
			// Any exception while reading the extra is swallowed, so the activity still finishes.
			try {
				if (intent.getBooleanExtra("FLAG_MOVE_BACK_ON_FINISH", false)) {
					moveTaskToBack(true);
				}
			} catch (Exception ex) {
			}
		}
		super.finish();
		onActivityFinished();
	}


	protected boolean isAnimationEnabled() {
		return true;
	}

	@Override
	protected BaseActivityDelegate getResultHelper() {
		// Built on first use, so onKeyDown and every other caller share one delegate bound to
		// delegateCallback.
		if (activityDelegate == null) {
            activityDelegate = new BaseActivityDelegate(this, delegateCallback);
		}
		return activityDelegate;
	}

	private void onActivityStarted() {
	}

	@Override
	public void startActivity(Intent intent, Bundle b) {
		super.startActivity(intent, b);
		onActivityStarted();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle b) {
		super.startActivityForResult(intent, requestCode, b);
		onActivityStarted();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	private void onActivityFinished() {
	}

	public boolean hasNoTitleBar(){
		return false;
	}

	/**
	 * dispatch all key down event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The delegate sees every key down first; default handling such as back runs only when it
		// returns false.
		boolean rel = this.getResultHelper().onKeyDown(keyCode, event);
		if (rel) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
