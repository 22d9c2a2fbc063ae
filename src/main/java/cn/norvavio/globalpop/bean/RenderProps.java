/*
 * Pairs the view a pop layer renders into with its PopLayerItem config; both are fixed at
 * construction and only read back through getters.
 */
package cn.norvavio.globalpop.bean;

import android.view.View;

public class RenderProps {
    private final View targetView;
    private final PopLayerItem item;

    public RenderProps(View targetLayout, PopLayerItem item) {
        this.targetView = targetLayout;
        this.item = item;
    }

    public PopLayerItem getPopLayerItem() {
        return item;
    }

    public View getTargetView() {
        return targetView;
    }
}
