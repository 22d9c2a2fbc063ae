/*
 * A view model for the debug screen: it builds the debug listener, state and action objects around
 * itself and reports debug, logging and test-server flags that ActivityUtils reads for the
 * application.
 */
package cn.norvavio.pdf.share.debug;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.util.ActivityUtils;

public final class DebugVM extends AndroidViewModel {

	private final DebugStates states;
	private final DebugActions actions;

	public DebugVM(Application application) {
		super(application);
		// The listener objects are not kept here; each receives this view model. The order is the
		// action listener, then states, then the state listener, then actions last.
		new DebugActionListener(this);
		states = new DebugStates(this);
		new DebugStateListener(this);
		actions = new DebugActions(this);
	}

	public final DebugActions getActions() {
		return actions;
	}

	public final DebugStates getStates() {
		return states;
	}

	public final boolean isDebugEnabled() {
		return ActivityUtils.isDebugEnabled(getApplication());
	}

	public final boolean isLogEnabled() {
		return ActivityUtils.isLogEnabled(getApplication());
	}

	public final boolean isTestServer() {
		return ActivityUtils.isTestServer(getApplication());
	}
}
