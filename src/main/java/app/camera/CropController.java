/*
 * Wires the crop screen's buttons and crop view to a picture presenter. Taps on the three mode
 * icons set a numeric mode on the presenter and then refresh which icon shows as selected. The
 * top-bar buttons route back or confirm through that presenter. The crop view receives quadrangle
 * data either with a fade-in or as a plain refresh. The first vertex drag is logged once. The
 * constructor binds the listeners, but setController must be called before the user taps anything,
 * because every click handler dereferences the presenter.
 */
package app.camera;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import cn.norvavio.pdf.picture.data.CropQuadrangle;
import cn.norvavio.pdf.picture.data.DirectedPoint;
import cn.norvavio.pdf.picture.ui.ImageCropView;

import app.picture.binding.CropBaseBinding;
import app.scan.PicturePreviewPresenter;

import analytics.Analytics;

public class CropController {
    protected ImageCropView cropView;
    protected PicturePreviewPresenter pictureController;
    private Activity activity;
    private CropBaseBinding binding;

    public CropController(Activity activity, CropBaseBinding binding) {
        this.activity = activity;
        this.binding = binding;
        bindListeners();
    }

    /**
     * The mode codes are 2 for the original image, 0 for black-and-white and -1 for enhanced.
     * These are the same values that updateSelectionState switches on, so the two must stay in
     * step.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == binding.ivOriginMode) {
                pictureController.setMode(2);
                updateSelectionState();
            } else if (v == binding.ivBwMode) {
                pictureController.setMode(0);
                updateSelectionState();
            } else if (v == binding.ivEnhanceMode) {
                pictureController.setMode(-1);
                updateSelectionState();
            } else if (v == binding.topBarCancel) {
                pictureController.goBack();
            } else if (v == binding.topBarConfirm) {
                pictureController.confirmEdit();
            }
        }

    };

    /**
     * Runs from the constructor. It is also where the cropView field gets its value, so
     * showWithAnimation and refreshData rely on it having run first.
     */
    public void bindListeners() {
        binding.ivEnhanceMode.setOnClickListener(clickListener);
        binding.ivOriginMode.setOnClickListener(clickListener);
        binding.ivBwMode.setOnClickListener(clickListener);
        binding.topBarCancel.setOnClickListener(clickListener);
        binding.cropView.setTouchListener(cropTouchListener);
        binding.cropView.setOnFingerMoveListener(fingerMoveListener);
        cropView = binding.cropView;
    }

    public void setController(PicturePreviewPresenter controller) {
        pictureController = controller;
    }

    /**
     * Puts the view in non-refresh mode, loads the quadrangle, then fades it in from fully
     * transparent to opaque over 200 ms.
     */
    public void showWithAnimation(CropQuadrangle dp) {
        cropView.setRefreshMode(false);
        cropView.setData(dp);
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(200);
        cropView.startAnimation(alphaAnim);
    }

    /**
     * A null quadrangle is ignored. Otherwise the data is applied in refresh mode, with no
     * animation.
     */
    public void refreshData(CropQuadrangle dp) {
        if (dp == null)
            return;
        cropView.setRefreshMode(true);
        cropView.setData(dp);
    }

    private ImageCropView.TouchListener cropTouchListener = new ImageCropView.TouchListener() {
        // Set on touch-down only when the press landed on a crop point, and cleared on touch-up.
        private boolean touching = false;

        @Override
        public void onTouchUp() {
            if (touching) {
                touching = false;
            }
        }

        @Override
        public void onTouchDown(boolean hasTouchedPoint) {
            touching = hasTouchedPoint;
        }
    };

    /**
     * Never reset, so the move event is logged at most once for the lifetime of this controller,
     * not once per gesture.
     */
    private boolean firstMove = true;

    private ImageCropView.OnFingerMoveListener fingerMoveListener = new ImageCropView.OnFingerMoveListener() {
        @Override
        public void onFingerMove(DirectedPoint movingPoint, MotionEvent e) {
            // A null point means no vertex is being dragged, so the move does not count as an
            // edit.
            if (movingPoint == null) {
                return;
            }

            if (firstMove) {
                // 如果有移动顶点才算有移动
                Analytics.logAction(20);
                firstMove = false;
            }

        }
    };

    /**
     * 刷新模式选择图标
     */
    public void updateSelectionState() {
        // Exactly one icon is marked selected for modes 2, 0 and -1. Any other mode value leaves
        // the icons as they were.
        switch (pictureController.getMode()) {
            case 2:
                binding.ivOriginMode.setSelected(true);
                binding.ivBwMode.setSelected(false);
                binding.ivEnhanceMode.setSelected(false);
                break;
            case 0:
                binding.ivOriginMode.setSelected(false);
                binding.ivBwMode.setSelected(true);
                binding.ivEnhanceMode.setSelected(false);
                break;
            case -1:
                binding.ivOriginMode.setSelected(false);
                binding.ivBwMode.setSelected(false);
                binding.ivEnhanceMode.setSelected(true);
                break;
        }
    }
}
