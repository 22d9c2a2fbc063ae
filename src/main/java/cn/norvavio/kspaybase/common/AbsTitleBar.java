/*
 * Builds a horizontal title bar by inflating a fixed layout into itself, then keeps references to
 * two inner containers: one that holds action icons and one that callers fill with their own
 * layout. All three constructors go through initView, so both container fields are set before any
 * public method runs. getIconResIds reports the back icon id first, followed by the ids of
 * whatever children the icon container holds at that moment.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.kspaybase.R;

public class AbsTitleBar extends LinearLayout {
    // 标题栏上图标的容器
    private ViewGroup actionIconContainer;
    // 自定义的布局容器
    private ViewGroup customLayoutContainer;

    private Context context;

    public AbsTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public AbsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbsTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this with attach set to true makes the inflated views children of the bar, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.kspay_public_abs_titlebar, this, true);
        // 初始化一下容器
        actionIconContainer = findViewById(R.id.action_icon_container);
        customLayoutContainer = findViewById(R.id.titlebar_custom_layout_container);
    }

    /**
     * 添加自定义布局
     * @param resId
     */
    public void addCustomLayout(int resId) {
        // The container is shown first, and each call appends another inflated layout to it rather
        // than replacing earlier ones.
        customLayoutContainer.setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(resId, customLayoutContainer, true);
    }

    public ViewGroup getActionIconContainer() {
        return actionIconContainer;
    }

    /**
     * 返回当前titlebar上icon按钮的res id
     * @return 第一个为返回按钮的res id
     */
    public int[] getIconResIds() {
        int[] ids = {
                R.id.titlebar_back_icon
        };

        // Example: with two action icons the result is {back id, id of child 0, id of child 1}, of
        // length 3; with no icons it is just the back id.
        int cnt = actionIconContainer.getChildCount();
        if (cnt <= 0)
            return ids;

        int[] resIds = new int[cnt + 1];
        resIds[0] = R.id.titlebar_back_icon;
        for (int i = 0; i < cnt; i++) {
            resIds[i + 1] = actionIconContainer.getChildAt(i).getId();
        }

        return resIds;
    }

    public void setActionIconContainerVisible(boolean visible) {
        if (actionIconContainer != null) {
            actionIconContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 修改addCustomLayout方法添加的自定义布局visibility
     * @param visibility
     */
    public void setCustomLayoutVisibility(int visibility) {
        customLayoutContainer.setVisibility(visibility);
    }
}
