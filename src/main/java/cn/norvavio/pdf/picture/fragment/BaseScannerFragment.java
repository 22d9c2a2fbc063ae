/*
 * Base for picture-flow screens hosted in ChoosePictureActivity. It pads and colours the bars,
 * wires an optional back view and secondary view, and asks for confirmation before leaving while
 * confirmBack is set. Both listeners clear confirmBack and report action 1 (leave, then press
 * back) or 2 to onResultAction. openFragment swaps screens in the activity's content container.
 */
package cn.norvavio.pdf.picture.fragment;

import android.content.DialogInterface;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

public abstract class BaseScannerFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    /**
     * Set again on each view creation and cleared by either listener, so after a choice
     * isFullScreen no longer shows the dialog.
     */
    protected boolean confirmBack = true;
    private DialogClickListener dialogListener = new DialogClickListener(this);

    /**
     * Holds the fragment weakly, so a dialog that outlives the fragment does not keep it alive;
     * clicks that arrive after the fragment is collected are ignored.
     */
    private static class DialogClickListener implements DialogInterface.OnClickListener {
        private WeakReference<BaseScannerFragment> fragmentRef;

        public DialogClickListener(BaseScannerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            BaseScannerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.confirmBack = false;
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.onResultAction(2);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                fragment.onResultAction(1);
                fragment.getActivity().onBackPressed();
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        // While both hold, the exit dialog is shown and true is returned in place of the base
        // result; subclasses can turn this off by overriding shouldConfirmBack.
        if (shouldConfirmBack() && confirmBack) {
            showExitDialog();
            return true;
        }

        return super.isFullScreen();
    }

    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_preview_dialog_message);
    }

    protected View getBackView() {
        return null;
    }

    protected int getBottomBarColor() {
        return R.color.pdf_picture_camera_bottom_bar_bg_color;
    }

    protected View getSecondaryView() {
        return null;
    }

    protected abstract View getTopBar();

    protected boolean shouldConfirmBack() {
        return true;
    }

    protected void showExitDialog() {
        // One listener serves both buttons and tells them apart by the which argument.
        ConfirmDialog.create(getActivity(),
                null,
                getDialogMessage(),
                0)
                .getBuilder()
                .setPositiveButton(R.string.pdf_picture_save_text, dialogListener)
                .setNegativeButton(R.string.pdf_picture_back_dialog_message_cancel, dialogListener)
                .show();
    }

    /**
     * Makes the bar full width and content height, with top and bottom padding from one dimension
     * and left and right padding from another; the params are set back so the change takes effect.
     */
    protected void adjustBarPadding(View topBar) {
        if (topBar == null) {
            return;
        }

        int topOffset = getResources().getDimensionPixelOffset(R.dimen.pdf_picture_top_bar_padding_top);
        int sidePadding = getResources().getDimensionPixelOffset(R.dimen.pdf_picture_bottom_bar_padding_left);

        ViewGroup.LayoutParams lp = topBar.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topBar.setPadding(sidePadding, topOffset, sidePadding, topOffset);
        topBar.setLayoutParams(lp);
        topBar.invalidate();
    }

    @Override
    protected void configureImmersionBar(ImmersionBar immersionBar) {
        // Uses the bottom-bar colour for both the status bar and the navigation bar, so overriding
        // getBottomBarColor recolours both.
        immersionBar.barColor(getBottomBarColor())
                .autoDarkModeEnable(true, 0.2f)
                .navigationBarColor(getBottomBarColor())
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true);
    }

    public void openFragment(Class fragmentClass, String fragmentPath, Bundle args) {
        // The host is cast to ChoosePictureActivity, so this works only inside that activity. A
        // fragment the activity already holds is reused; otherwise one is built through ARouter
        // from the path.
        BaseFragmentActivity activity = (ChoosePictureActivity) getActivity();
        Fragment f = activity.findFragment(fragmentClass);
        if (f == null) {
            f = (Fragment) ARouter.getInstance().build(fragmentPath).navigation();
        }

        // Arguments are set only when given, so a reused fragment keeps its earlier arguments when
        // args is null.
        if (args != null) {
            f.setArguments(args);
        }

        activity.replaceFragment(R.id.pdf_choose_picture_content, f);
    }

    public void setChromeVisible(boolean visible) {
        // Does nothing when the fragment has no activity; otherwise shows or hides the activity's
        // loading indicator.
        ChoosePictureActivity activity = (ChoosePictureActivity) getActivity();
        if (activity == null) {
            return;
        }

        activity.showLoading(visible);
    }

    protected void onResultAction(int action) {
    }

    /**
     * Any view other than the back view is treated as the secondary view and reports action 2.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmBack = false;
            if (v == getBackView()) {
                onResultAction(1);
                getActivity().onBackPressed();
            } else {
                onResultAction(2);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hides the activity's loading indicator so it does not stay visible after this view is
        // gone.
        setChromeVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adjustBarPadding(getTopBar());

        if (getBackView() != null) {
            getBackView().setOnClickListener(clickListener);
        }

        if (getSecondaryView()  != null) {
            getSecondaryView().setOnClickListener(clickListener);
        }

        // Set again on every view creation, so a recreated view asks for confirmation again before
        // leaving.
        confirmBack = true;
    }
}
