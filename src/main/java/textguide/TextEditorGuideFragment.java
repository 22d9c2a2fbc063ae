/*
 * Guide screen that shows three popups, one after another, beside a highlighted rectangle. The
 * step lives in GuideViewModel.stepState: setup posts 0, each popup's next button posts the
 * following step, and the observer shows the matching popup or finishes on 3. Every step dismisses
 * the previous popup first, so only one popup is shown at a time. The skip button and isFullScreen
 * both finish the guide by dismissing the popup and asking the page navigator to go back.
 */
package textguide;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.binding.ViewPanelBinding;
import app.nav.NavPage;
import app.nav.NavigableActivity;
import app.nav.PageNavigator;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;

/**
 * <p>文字编辑引导页，带高亮区域展示
 */
public class TextEditorGuideFragment extends NavigableActivity<ViewPanelBinding>
        implements View.OnClickListener {
    // 高亮区域放大比例
    private final float offsetRatio = 1.4f;
    // 引导高亮的目标区域
    private Rect targetRect = new Rect();
    // popup的宽度，同时用作横向偏移量
    private int guideOffsetX = 0;
    /**
     * The popup currently shown, replaced at every step.
     */
    private PopupWindow guidePopup;
    private GuideViewModel viewModel;


    private void observeGuideStep() {
        viewModel.stepState.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null step fails the check instead of being treated as a step.
                switch (ObjectUtil.checkNotNull(integer)) {
                    case 0:
                        showStepOne();
                        break;
                    case 1:
                        showStepTwo();
                        break;
                    case 2:
                        showStepThree();
                        break;
                    case 3:
                        finishGuide();
                        break;
                    // Values other than 0 to 3 are ignored.
                    default:
                        break;
                }
            }
        });
    }

    private PopupWindow createGuidePopup(@StringRes int stringId, @StringRes int skipStrRes,
                                         @StringRes int okStrRes, @DrawableRes int bgResId,
                                         View.OnClickListener skipClickListener,
                                         View.OnClickListener okButtonClickListener
    ) {
        // requireActivity throws if the fragment is not attached.
        Context context = requireActivity();
        View contentView = LayoutInflater.from(context).inflate(R.layout.pdf_text_editor_guide_layout, null);
        contentView.setBackgroundResource(bgResId);
        TextView contentTextView = contentView.findViewById(R.id.text_editor_guide_content_tv);
        contentTextView.setText(stringId);

        TextView skipView = contentView.findViewById(R.id.text_editor_guide_skip_tv);
        skipView.setText(skipStrRes);
        skipView.setOnClickListener(skipClickListener);

        TextView okView = contentView.findViewById(R.id.text_editor_guide_next_tv);
        okView.setText(okStrRes);
        okView.setOnClickListener(okButtonClickListener);

        // The width is guideOffsetX and the height wraps the content.
        PopupWindow popupWindow = new PopupWindow(contentView, guideOffsetX, ViewGroup.LayoutParams.WRAP_CONTENT);
        // measure with unspecified specs sizes the content before the popup is shown.
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    private void dismissGuide() {
        if (null != guidePopup && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
    }

    private void finishGuide() {
        dismissGuide();
        // requestBack(true) asks the navigator to go back from this page.
        PageNavigator.getInstance().requestBack(true);
    }

    private void showStepOne() {
        dismissGuide();
        guidePopup = createGuidePopup(
                R.string.pdf_text_editor_guide_one,
                R.string.public_skip,
                R.string.public_next,
                R.drawable.pdf_text_editor_guide_bg,
                this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.stepState.postValue(1);
                    }
                }
        );

        // The popup's top-left corner is placed right of the target and level with its bottom. For
        // example, with left 100, width 200 and guideOffsetX 100, x is 100 - 100 + 200*1.4 = 280.
        guidePopup.showAtLocation(getBinding().dividerView, Gravity.NO_GRAVITY,
                (int) (targetRect.left - guideOffsetX + targetRect.width() * offsetRatio),
                targetRect.bottom
        );
    }

    private void showStepThree() {
        dismissGuide();
        guidePopup = createGuidePopup(
                R.string.pdf_text_editor_guide_three,
                R.string.public_skip,
                R.string.public_next,
                R.drawable.pdf_text_editor_guide_bg,
                this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Next on the last step posts 3, which finishes the guide.
                        viewModel.stepState.postValue(3);
                    }
                }
        );

        guidePopup.showAtLocation(getBinding().dividerView, Gravity.NO_GRAVITY,
                (int) (targetRect.left - guideOffsetX + targetRect.width() * offsetRatio),
                targetRect.bottom
        );
    }

    private void showStepTwo() {
        dismissGuide();
        int[] xy = new int[2];
        getBinding().dividerView.getLocationOnScreen(xy);
        guidePopup = createGuidePopup(
                R.string.pdf_text_editor_guide_two,
                R.string.public_skip,
                R.string.public_next,
                R.drawable.pdf_text_editor_guide_bg,
                this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Next moves on to step three.
                        viewModel.stepState.postValue(2);
                    }
                }
        );

        guidePopup.showAtLocation(getBinding().dividerView, Gravity.NO_GRAVITY,
                (int) (targetRect.left - guideOffsetX + targetRect.width() * offsetRatio),
                targetRect.bottom
        );
    }

    @Override
    protected NavPage createNavPage(Bundle savedInstanceState) {
        return new GuideLauncher(targetRect);
    }

    @Override
    public boolean isFullScreen() {
        // Calling this finishes the guide as a side effect and reports true.
        finishGuide();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_text_editor_guide_fragment;
    }

    @Override
    protected View getBottomView() {
        return new View(getContext());

    }

    @Override
    protected View getToolbarView() {
        return getBinding().dividerView;
    }

    @Override
    protected void onViewCreatedInit(View view) {
        // The ViewModel is scoped to this fragment, so the step survives configuration changes
        // with it.
        viewModel = ViewModelProviders.of(this).get(GuideViewModel.class);
        getBinding().setViewModel(viewModel);
        observeGuideStep();
        // postValue is delivered later on the main thread, so step one's popup uses the targetRect
        // and guideOffsetX values set below.
        viewModel.stepState.postValue(0);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Reads the rectangle that GuideLauncher stored under the same key.
            targetRect.set((Rect) arguments.getParcelable("_target_view"));
        }
        // The popup width and x offset are the target's left edge, capped at 303 dp. For example,
        // with left 500 px and 303 dp = 606 px, the value is 500.
        guideOffsetX = Math.min(targetRect.left, DisplayUtil.dpToPxInt(requireContext(), 303));
    }

    @Override
    public void onClick(View v) {
        // The skip button in every step ends the guide.
        finishGuide();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

}
