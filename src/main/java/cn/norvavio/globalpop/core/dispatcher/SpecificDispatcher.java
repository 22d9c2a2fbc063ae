package cn.norvavio.globalpop.core.dispatcher;

import android.app.Activity;

import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.globalpop.core.constant.SpecificTag;
import cn.norvavio.globalpop.core.processor.LogicProcessor;
import cn.norvavio.globalpop.core.render.RenderEngine;

import java.util.List;

/**
 * Picks the popup for a named place in the app. It does not render it: the place shows the
 * returned props itself.
 */
public class SpecificDispatcher extends BaseDispatcher implements ISpecificDispatcher {

    public SpecificDispatcher(LogicProcessor logicProcessor, RenderEngine renderEngine) {
        super(logicProcessor, renderEngine);
    }

    /**
     * The first matching popup that its interval and behind rules still allow, or null.
     */
    @Override
    public RenderProps dispatch(Activity activity, SpecificTag tag) {
        List<RenderProps> matched = mLogicProcessor.matchSpecific(activity, tag);
        for (RenderProps props : matched) {
            if (props.getPopLayerItem() != null
                    && !mLogicProcessor.shouldFilterByIntervalCount(props.getPopLayerItem())
                    && !mLogicProcessor.shouldFilterByBehind(props.getPopLayerItem())) {
                return props;
            }
        }
        return null;
    }
}
