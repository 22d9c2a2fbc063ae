/*
 * Declares a dispatch for an activity and a specific tag that returns one RenderProps.
 */
package cn.norvavio.globalpop.core.dispatcher;

import android.app.Activity;

import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.core.constant.SpecificTag;

public interface ISpecificDispatcher extends IDispatcher<Activity>{
    RenderProps dispatch(Activity activity, SpecificTag tag);
}
