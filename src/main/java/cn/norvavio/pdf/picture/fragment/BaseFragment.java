package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.picture.ChoosePictureActivity;

/**
 * Base of the picture screens hosted by ChoosePictureActivity, which switch between each other in
 * its content area (BaseScannerFragment.openFragment). These screens lay out their own bars, so
 * there is no top bar to pad unless a screen names one. Each screen's routed (@Autowired) fields are
 * filled from its arguments when it is created. The album (AllPictureFragment) is hosted by
 * AllPictureActivity instead, which has no loading view to show or hide.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends BaseScannerFragment<T> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected View getTopBar() {
        return null;
    }

    @Override
    public void setChromeVisible(boolean visible) {
        if (getActivity() instanceof ChoosePictureActivity) {
            super.setChromeVisible(visible);
        }
    }
}
