/*
 * Holds the logic processor and render engine that the concrete dispatchers share. Subclasses set
 * both once through this constructor.
 */
package cn.norvavio.globalpop.core.dispatcher;

import cn.norvavio.globalpop.core.processor.LogicProcessor;
import cn.norvavio.globalpop.core.render.RenderEngine;

public abstract class BaseDispatcher {
    protected final LogicProcessor mLogicProcessor;
    protected final RenderEngine mRenderEngine;

    public BaseDispatcher(LogicProcessor logicProcessor, RenderEngine renderEngine) {
        mLogicProcessor = logicProcessor;
        mRenderEngine = renderEngine;
    }
}
