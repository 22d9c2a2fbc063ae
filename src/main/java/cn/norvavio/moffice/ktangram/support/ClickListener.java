/*
 * Routes cell clicks from Tangram views to the click support of the nearest enclosing
 * KtTopContainerView, and records a "click" statistic through SampleDataParser for each click
 * handled. The instance path runs through defaultClick. The static onClick lets any view find that
 * support itself by walking up its parents.
 */
package cn.norvavio.moffice.ktangram.support;

import android.view.View;
import android.view.ViewParent;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.view.KtTopContainerView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

public class ClickListener extends SimpleClickSupport {

    public ClickListener() {
        this.setOptimizedMode(true);
    }

    /**
     * Returns null when no ancestor is a KtTopContainerView, for example when the view has no
     * parent.
     */
    private static SimpleClickSupport getClickSupport(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof KtTopContainerView) {
                return ((KtTopContainerView) parent).getSimpleClickSupport();
            }
            parent = parent.getParent();
        }
        return null;
    }

    public static void onClick(View view, BaseCell cell) {
        SimpleClickSupport support = getClickSupport(view);
        // With no support found the click is not dispatched, but the statistic below is still
        // recorded.
        if (support != null) {
            support.defaultClick(view, cell, -1);
        }

        // 统计点击事件
        SampleDataParser.stat(view, cell, "click");
    }

    @Override
    public void defaultClick(View targetView, BaseCell cell, int type) {
        super.defaultClick(targetView, cell, type);

        SampleDataParser.stat(targetView, cell, "click");
    }
}
