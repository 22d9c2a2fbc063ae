/*
 * Bottom sheet for choosing at most three labels to filter by. start opens the empty-label sheet
 * instead when no labels exist. Otherwise it passes the current selection as "select_labels" and
 * waits for a result. Each onResume queries the labels again and rebuilds one checkbox per label.
 * Checking or unchecking edits the list in the intent extra. finish returns that intent, with
 * RESULT_OK only if the confirm button was pressed. Sheet sliding feeds the view model so the
 * bound bottom bar moves with the sheet.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import app.databinding.LabelFilterBinding;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyActivity;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.label.LabelManager;

import click.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.TemporaryPrefs;

@Route(path = "/label/filter/activity")
public class LabelFilterActivity extends BaseBottomSheetActivity implements CompoundButton.OnCheckedChangeListener {
    private final int maxSelectCount = 3;
    /**
     * Stays -1 until contentLayout measures the container. onSlide multiplies it by the slide
     * offset.
     */
    private int bottomHeight = -1;
    /**
     * Set only by the confirm button. finish reads it to choose the result code.
     */
    private boolean confirmed = false;
    private LabelLayoutView labelLayout;
    private List<String> selectedLabels = new ArrayList();
    private LabelFilterViewModel viewModel;

    public static void start(Activity context, ArrayList<String> currentSelect, int requestCode) {
        // A null selection becomes an empty list, because onCreate finishes at once when the extra
        // is missing.
        if (currentSelect == null) {
            currentSelect = new ArrayList();
        }
        if (TemporaryPrefs.isLabelEmpty(context)) {
            // The empty-label screen is opened without the request code, so the caller gets no
            // result for requestCode on this path.
            LabelEmptyActivity.start(context, null);
            return;
        }
        ARouter.getInstance().build("/label/filter/activity").withTransition(R.anim.activity_bottom_enter, 0).withStringArrayList("select_labels", currentSelect).navigation(context, requestCode);
    }

    private void onConfirmClick(View v) {
        // Set before hiding so that finish, whenever it runs, reports RESULT_OK.
        this.confirmed = true;
        // 5 hides the bottom sheet
        setState(5, true);
    }

    private void populateLabels(List labels) {
        // Views are rebuilt on each resume. The checked state comes from the current selection in
        // the intent extra.
        this.labelLayout.removeAllViews();
        this.selectedLabels = getIntent().getStringArrayListExtra("select_labels");
        // Each tag item becomes one checkbox. Its name is used both as the visible text and as the
        // view tag.
        for (LabelTagItem tagItem : (List<LabelTagItem>) labels) {
            CheckBox labelView = new CheckBox(this);
            labelView.setPadding(DisplayUtil.dpToPxInt(this, 14), DisplayUtil.dpToPxInt(this, 6), DisplayUtil.dpToPxInt(this, 14), DisplayUtil.dpToPxInt(this, 6));
            labelView.setBackgroundResource(R.drawable.pdf_label_filter_bg_selector);
            // An empty ColorDrawable replaces the check mark. The checked state is then shown only
            // through the background and text color selectors.
            labelView.setButtonDrawable(new ColorDrawable());
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextColor(getResources().getColorStateList(R.drawable.pdf_label_filter_item_bg));
            // Pixels, already converted from 14 dp.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DisplayUtil.dpToPxInt(this, 14));
            labelView.setText(tagItem.getTagName());
            // onCheckedChanged reads this tag to add or remove the name.
            labelView.setTag(tagItem.getTagName());
            // The height is then fixed at 30 dp.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtil.dpToPxInt(this, 6);
            params.rightMargin = DisplayUtil.dpToPxInt(this, 6);
            params.topMargin = DisplayUtil.dpToPxInt(this, 8);
            params.bottomMargin = DisplayUtil.dpToPxInt(this, 8);
            params.height = DisplayUtil.dpToPxInt(this, 30);
            this.labelLayout.addView(labelView, params);
            // The checked state is restored before the listener is attached. That way, restoring a
            // checkbox does not call onCheckedChanged and add the name a second time.
            if (this.selectedLabels != null && this.selectedLabels.contains(tagItem.getTagName())) {
                labelView.setChecked(true);
            }
            labelView.setOnCheckedChangeListener(this);
        }
    }

    private void loadLabels() {
        // Runs on every resume, so labels changed while this screen was paused appear when it
        // returns.
        LabelManager.queryTagsForFile(this, null, labels -> populateLabels(labels));
    }

    @Override
    protected void contentLayout(View content) {
        LabelFilterBinding viewBinding = (LabelFilterBinding) DataBindingUtil.bind(content);
        this.viewModel = new LabelFilterViewModel(getApplication());
        viewBinding.setViewModel(this.viewModel);
        // measure(0, 0) measures with UNSPECIFIED in both directions. This gives a measured height
        // before layout, which is read into bottomHeight below.
        viewBinding.mContainer.measure(0, 0);
        viewBinding.mIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Tapping the icon asks for a hide, unless the sheet state is 4. The debounce
                // turns rapid taps into one request.
                if (LabelFilterActivity.this.getBottomSheetState() != 4) {
                    LabelFilterActivity.this.setState(5, true);
                }
            }
        });
        this.bottomHeight = viewBinding.mContainer.getMeasuredHeight();
        this.labelLayout = viewBinding.mLabelLayout;
    }

    @Override
    public void finish() {
        // -1 and 0 are RESULT_OK and RESULT_CANCELED. The launching intent is returned with its
        // edited "select_labels" list. An early finish from onCreate also passes here, with
        // confirmed still false.
        setResult(this.confirmed ? -1 : 0, getIntent());
        super.finish();
    }

    @Override
    protected void onFloatingLayoutAdded(View floatingLayout) {
        // This OK button is the only path that sets confirmed.
        floatingLayout.findViewById(R.id.ok).setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_label_filter;
    }

    @Override
    protected int getFloatingLayoutId() {
        return R.layout.activity_label_filter_bottom_layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selection lives in the intent extra and is returned with it; at most three labels
        ArrayList<String> list = getIntent().getStringArrayListExtra("select_labels");
        if (isChecked) {
            // The limit of three is written inline. Example: with A, B and C selected, checking D
            // unchecks it again. That change calls this method with isChecked false, and
            // remove("D") finds nothing to remove.
            if (list.size() < 3) {
                list.add(buttonView.getTag().toString());
            } else {
                buttonView.setChecked(false);
            }
        } else {
            // Removes only the first occurrence of the name.
            list.remove(buttonView.getTag().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra there is no list for onCheckedChanged to edit, so the screen closes
        // with the cancel result.
        if (getIntent() == null || getIntent().getStringArrayListExtra("select_labels") == null) {
            finish();
            return;
        }
        this.selectedLabels.clear();
        // selectedLabels holds a separate copy of the names here. populateLabels later reassigns
        // it from the extra.
        this.selectedLabels.addAll(getIntent().getStringArrayListExtra("select_labels"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.viewModel = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLabels();
    }

    @Override
    protected void onSlide(View bottomSheet, float slideOffset) {
        super.onSlide(bottomSheet, slideOffset);
        // Offsets outside 0 to 1 are ignored, so translationY stays between 0 and bottomHeight.
        // For example, bottomHeight 120 at offset 0.5 gives 60.
        if (slideOffset >= 0.0f && slideOffset <= 1.0f) {
            this.viewModel.slideOffset.set(slideOffset);
            this.viewModel.translationY.set((int) (((float) this.bottomHeight) * slideOffset));
        }
    }
}
