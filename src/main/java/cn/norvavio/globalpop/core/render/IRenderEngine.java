package cn.norvavio.globalpop.core.render;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.norvavio.globalpop.bean.RenderProps;

public interface IRenderEngine {

    void render(Activity activity, RenderProps renderProps);

    /**
     * @param targetView target view for calc popLayerItem x y in content view
     */
    void render(Activity activity, Dialog dialog, View targetView, RenderProps renderProps);

}
