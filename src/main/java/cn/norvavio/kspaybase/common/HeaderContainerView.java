/*
 * Inflates a header layout into itself, takes its header_anim_view child as a PtrLoadingListener
 * and forwards pull-to-refresh events to it one by one. The inner header_conatiner_view
 * LinearLayout is exposed as the content area.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.kspaybase.R;

public class HeaderContainerView extends RelativeLayout {
    /**
     * Assigned during construction; every forwarding method dereferences it.
     */
    protected PtrLoadingListener headerView = null;
    public LinearLayout contentContainer = null;

    protected void setupHeaderView() {
        // 0 is VISIBLE. The child must implement PtrLoadingListener, or the cast below fails.
        findViewById(R.id.header_anim_view).setVisibility(0);
        this.headerView = (PtrLoadingListener) findViewById(R.id.header_anim_view);
        this.headerView.onStart();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    protected int getLayoutId() {
        return R.layout.kspay_phone_public_spread_tips_dropview_container;
    }

    public HeaderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderContainerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(), this);
        // The layout must be inflated before its children can be looked up.
        setupHeaderView();
        this.contentContainer = (LinearLayout) findViewById(R.id.header_conatiner_view);
    }

    public void updatePosition(PtrIndicator indicator) {
        this.headerView.onPositionChange(indicator);
    }

    public void updateStatus(PtrIndicator indicator, byte status) {
        this.headerView.onUiPositionUpdate(indicator, status);
    }

    /**
     * Refresh begin maps to onFinish, and refresh complete below maps to onHeaderAttached.
     */
    public void notifyRefreshBegin() {
        this.headerView.onFinish();
    }

    public void resetHeader() {
        this.headerView.reset();
    }

    public void notifyRefreshComplete(PtrHeaderViewLayout headerViewLayout) {
        this.headerView.onHeaderAttached(headerViewLayout);
    }

    public ViewGroup getContentView() {
        return this.contentContainer;
    }

    public void setAnimViewVisibility(int visible) {
        this.headerView.setAnimViewVisibility(visible);
    }

    public void setAutoLoadingState(boolean autoloadingState) {
        this.headerView.setAutoLoadingState(autoloadingState);
    }

    public void setContentViewVisibility(int visibility) {
        this.contentContainer.setVisibility(visibility);
    }
}
