/*
 * Declares the dispatch of pop layers for a single activity.
 */
package cn.norvavio.globalpop.core.dispatcher;

import android.app.Activity;

public interface IActivityDispatcher extends IDispatcher<Activity>{
    void dispatch(Activity activity);
}
