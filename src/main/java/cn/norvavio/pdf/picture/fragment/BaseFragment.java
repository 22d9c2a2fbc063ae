package cn.norvavio.pdf.picture.fragment;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the picture screens hosted by ChoosePictureActivity, which switch between each other in
 * its content area (BaseScannerFragment.openFragment). These screens lay out their own bars, so
 * there is no top bar to pad unless a screen names one.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends BaseScannerFragment<T> {

    @Override
    protected View getTopBar() {
        return null;
    }
}
