/*
 * A pull-to-refresh header that switches between a logo child and a ball child depending on
 * autoLoading. Status updates after release either drive the logo's scale or, in auto mode, show
 * the ball and start its loading. Attaching the header plays the logo exit and the ball expand.
 * onStart looks up the children and must run before the other callbacks.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.kspaybase.R;

public class HomePullAnimLayout extends FrameLayout implements PtrLoadingListener {
    /**
     * Set through setAutoLoadingState; it picks the ball-only branch in the callbacks below.
     */
    private boolean autoLoading;
    private PullBounceBallAnimView ballView;
    private HomeLogoAnimView logoView;
    private TextView tipView;

    public HomePullAnimLayout(Context context) {
        this(context, null);
    }

    public HomePullAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePullAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStart() {
        // Children are looked up only here, so these fields stay null until onStart runs.
        this.logoView = (HomeLogoAnimView) findViewById(R.id.home_logo_anim);
        this.ballView = (PullBounceBallAnimView) findViewById(R.id.public_home_bouncingball);
        this.tipView = (TextView) findViewById(R.id.public_pull_tip);
    }

    @Override
    public void onFinish() {
        if (!this.autoLoading) {
            this.ballView.startBounce();
        }
    }

    @Override
    public void onPositionChange(PtrIndicator ptrIndicator) {
    }

    @Override
    public void onUiPositionUpdate(PtrIndicator ptrIndicator, byte status) {
        // Updates are acted on only after release, and status 3 is skipped.
        if (ptrIndicator != null && !ptrIndicator.isUnderTouch()) {
            if (status != (byte) 3) {
                if (status == (byte) 2) {
                    if (this.autoLoading) {
                        showLoadingBall();
                    } else {
                        this.logoView.onPullProgress(ptrIndicator);
                    }
                }
                if (status == (byte) 1) {
                    if (this.autoLoading) {
                        showLoadingBall();
                    } else {
                        this.logoView.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderAttached(PtrHeaderViewLayout headerViewLayout) {
        if (this.autoLoading) {
            showLoadingBall();
        } else {
            this.logoView.playExitAnimation();
            this.ballView.startExpand();
        }
    }

    /**
     * The ball is shown and the logo removed before loading starts.
     */
    private void showLoadingBall() {
        this.ballView.setVisibility(View.VISIBLE);
        this.logoView.setVisibility(View.GONE);
        this.ballView.startLoading();
    }

    public View getContentView() {
        return this;
    }

    @Override
    public void reset() {
        this.logoView.resetState();
        this.ballView.reset();
    }

    @Override
    public void setAnimViewVisibility(int visible) {
        setVisibility(visible);
    }

    @Override
    public void setAutoLoadingState(boolean isAutoLoading) {
        this.autoLoading = isAutoLoading;
        // ballView is null before onStart, so the mode is kept in autoLoading and passed to the
        // ball only once it exists.
        if (this.ballView != null) {
            this.ballView.setAutoLoadingMode(isAutoLoading);
        }
    }

}
