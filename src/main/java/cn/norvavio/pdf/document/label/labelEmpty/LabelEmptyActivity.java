/*
 * Bottom-sheet screen that offers to add a label to one file, driven by LabelEmptyViewModel. The
 * file name arrives in the "file_name" extra. contentLayout watches two view-model fields. The
 * first change of shouldHide hides the sheet, and that callback then removes itself. Every change
 * of sheetState is copied to the sheet. Drag events are recorded back into the view model's
 * dragged flag.
 */
package cn.norvavio.pdf.document.label.labelEmpty;

import app.databinding.EmptyLabelBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/label/empty/activity")
public final class LabelEmptyActivity extends BaseBottomSheetActivity {
    private LabelEmptyViewModel viewModel;

    public static void start(Context context, String fileName) {
        // Null or empty names become "", so the extra is always a non-null string.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        ARouter.getInstance().build("/label/empty/activity")
                .withTransition(R.anim.activity_bottom_enter, 0)
                .withString("file_name", fileName)
                .navigation(context);
    }

    @Override
    protected boolean isFixedHeight() {
        return false;
    }

    @Override
    protected void contentLayout(View content) {
        EmptyLabelBinding binding = (EmptyLabelBinding) DataBindingUtil.bind(content);
        // 430 becomes the view model's delayMillis, the wait in milliseconds between hiding the
        // sheet and showing the input dialog.
        this.viewModel = new LabelEmptyViewModel(getApplication(), getIntent().getStringExtra("file_name"), 430);
        binding.setViewModel(this.viewModel);
        this.viewModel.shouldHide.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback removes itself before reading the value, so only the first change
                // counts.
                LabelEmptyActivity.this.viewModel.shouldHide.removeOnPropertyChangedCallback(this);
                if (LabelEmptyActivity.this.viewModel.shouldHide.get()) {
                    // 5 hides the bottom sheet
                    LabelEmptyActivity.this.setState(5, true);
                }
            }
        });
        this.viewModel.sheetState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                LabelEmptyActivity activity = LabelEmptyActivity.this;
                // Passes false here, unlike the shouldHide path above, which passes true.
                activity.setState(activity.viewModel.sheetState.get(), false);
            }
        });
    }

    @Override
    protected void hideBottomSheet(boolean smooth) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_label_empty_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.viewModel = null;
    }

    @Override
    protected int getPortraitPeekHeight() {
        // The peek height is half the screen height in pixels, for example 2000 >> 1 = 1000.
        return getResources().getDisplayMetrics().heightPixels >> 1;
    }

    @Override
    protected void onStateChanged(View bottomSheet, int newState) {
        super.onStateChanged(bottomSheet, newState);
        // 1 is the dragging state
        if (newState == 1) {
            // The flag is cleared again in LabelEmptyViewModel.onAddLabelClick.
            this.viewModel.dragged = true;
        }
    }
}
