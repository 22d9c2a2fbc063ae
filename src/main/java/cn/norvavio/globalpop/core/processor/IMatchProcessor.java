/*
 * Declares the matching side of pop-layer handling: a blocking check for one item, and lookups
 * that return the layers that may render for a specific tag, an activity or a dialog.
 */
package cn.norvavio.globalpop.core.processor;

import android.app.Activity;
import android.app.Dialog;

import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.core.constant.SpecificTag;

import java.util.List;

public interface IMatchProcessor {

    /**
     * 拦截器： 校验popLayer 是否被拦截
     */
    boolean blockWithCondition(PopLayerItem popLayerItem);

    /**
     * Returns the layers whose specific tag matches specTag and that are not blocked.
     */
    List<RenderProps> matchSpecific(Activity activity, SpecificTag specTag);

    /**
     * 匹配activity配置的popLayer
     */
    List<RenderProps> matchActivity(Activity activity);

    /**
     * 匹配dialog配置的popLayer
     */
    List<RenderProps> matchDialog(Activity activity, Dialog dialog);
}
