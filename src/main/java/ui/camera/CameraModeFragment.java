/*
 * Two concrete camera tabs, single and multi, that share one empty layout and differ only in title
 * and camera type (0 and 1). Each newInstance gives the fragment an empty argument Bundle and
 * returns it typed to whatever binding type the caller asks for.
 */
package ui.camera;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import app.picture.binding.BaseDataBinding;

import cn.norvavio.pdf.picture.R;

/**
 * Camera mode fragment.
 */
public abstract class CameraModeFragment extends BaseCameraFragment<BaseDataBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_empty_camert_type_layout;
    }

    /**
     * Single camera fragment.
     */
    public static class SingleCameraFragment extends CameraModeFragment {

        /**
         * The unchecked cast only fits the caller's generic type; the fragment's actual binding is
         * always BaseDataBinding.
         */
        public static <T extends ViewDataBinding> BaseCameraFragment<T> newInstance() {
            CameraModeFragment fragment = new SingleCameraFragment();
            // An empty Bundle means getArguments returns non-null even though no values are
            // passed.
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return (BaseCameraFragment<T>)fragment;
        }

        @Override
        public int getTitleResId() {
            return R.string.pdf_camera_single_title;
        }

        @Override
        public int getCameraType() {
            // The single-shot tab reports camera type 0.
            return 0;
        }
    }

    /**
     * Multi camera fragment.
     */
    public static class MultiCameraFragment extends CameraModeFragment {

        public static <T extends ViewDataBinding> BaseCameraFragment<T> newInstance() {
            CameraModeFragment fragment = new MultiCameraFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return (BaseCameraFragment<T>)fragment;
        }

        @Override
        public int getTitleResId() {
            return R.string.pdf_camera_multi_title;
        }

        @Override
        public int getCameraType() {
            // The multi-shot tab reports camera type 1.
            return 1;
        }
    }

}
