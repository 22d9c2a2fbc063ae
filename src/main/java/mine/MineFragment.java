/*
 * Hosts the account screen. onViewCreated binds a MineViewModel to the layout binding and sets the
 * alignment of two text views for right-to-left layouts. onStart asks the view model to refresh
 * the user, and onResume forwards to it and logs the screen. onCreate refreshes billing purchases
 * and lets the window draw behind a transparent status bar. onActivityResult reacts to two request
 * codes.
 */
package mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.comment.VipPayConfig;
import app.context.ContextHolder;
import app.tools.MembershipUtils;
import app.ui.base.BaseBindingFragment;
import app.ui.base.LazyFragment;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;

import user.databinding.AbstractUserHeaderBinding;

public final class MineFragment extends BaseBindingFragment<AbstractUserHeaderBinding> {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected void configureOptions(LazyFragment.FragmentOptions options) {
        options.disableImmersionBar();
        super.configureOptions(options);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK return for request 10003 calls MembershipUtils.needsUpgrade; other
            // results are ignored.
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    MembershipUtils.needsUpgrade();
                }
                break;
            // 1999 is the request code MineViewModel.shareToTarget uses. The success toast shows
            // whatever the result code is.
            case 1999:
                ToastUtil.show(ContextHolder.getContext(), R.string.public_recommend_friend_success);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Purchases are refreshed once per fragment creation, before any view exists.
            VipPayConfig.instance.getBillingState().refreshPurchases();
            Window window = getActivity().getWindow();
            // Lets the layout extend under the status bar, and the transparent color set below
            // lets the header show through. MineViewModel later toggles only the light-status-bar
            // bit on these same flags.
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewState is set in onViewCreated, which the fragment lifecycle runs before onStart and
        // onResume.
        binding.getViewState().onResume();
        Analytics.setScreenName(getActivity(), "center");
        EventLogger.getInstance().logScreenShowItem("center");
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.getViewState().refreshUser();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // A new view model is made for each created view. It gets the binding, which it uses
            // to change views and the window directly.
            binding.setViewState(new MineViewModel(getActivity().getApplication(), binding));
            binding.subtitleText.setGravity(DisplayUtil.isRtlLayout() ? Gravity.RIGHT : Gravity.LEFT);
            binding.actionText.setGravity(!DisplayUtil.isRtlLayout() ? Gravity.LEFT : Gravity.RIGHT);
        }
    }
}
