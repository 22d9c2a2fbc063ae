package cn.norvavio.pdf.picture.fragment;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;

/**
 * Base of the picture screens hosted by ChoosePictureActivity, which switch between each other in
 * its content area.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends cn.norvavio.pdf.share.ui.fragment.BaseFragment<T> {

    /**
     * Shows the screen of fragmentClass: the one the activity already holds, or else a new one
     * from fragmentPath. Non-null args replace its arguments.
     */
    public void openFragment(Class fragmentClass, String fragmentPath, Bundle args) {
        ChoosePictureActivity activity = (ChoosePictureActivity) getActivity();
        if (activity == null) {
            return;
        }
        Fragment f = activity.findFragment(fragmentClass);
        if (f == null) {
            f = (Fragment) ARouter.getInstance().build(fragmentPath).navigation();
        }
        if (args != null) {
            f.setArguments(args);
        }
        activity.replaceFragment(R.id.pdf_choose_picture_content, f);
    }
}
