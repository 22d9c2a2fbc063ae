/*
 * Shows the tags of one document in a bottom sheet with a floating bottom bar, and closes the
 * sheet when the view model reports the file is missing or the links are saved. onCreate queries
 * every stored tag to choose the peek height. contentLayout binds the list and builds the view
 * model, and onFloatingLayoutAdded binds the bar to that same view model. While the sheet slides,
 * onSlide passes the offset to the view model and grows the list's bottom margin by the measured
 * header and bar heights.
 */
package cn.norvavio.pdf.document.label.labelManagement;

import databinding.BaseLabelItemBinding;
import app.databinding.LabelListBinding;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.log.Logger;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

@Route(path = "/label/management/activity")
public class LabelManagementActivity extends BaseBottomSheetActivity {
    private LabelManagementViewModel viewModel;
    private View listView;
    /**
     * Heights are in pixels, and -1 means not yet measured or chosen; peekHeight stays -1 until
     * contentLayout or the tag query sets it.
     */
    private int headerHeight = -1;
    private int peekHeight = -1;
    private int bottomLayoutHeight = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "path" extra there is no document to label, so the sheet is hidden; the setup
        // below still runs.
        if (!getIntent().hasExtra("path")) {
            Logger.error("LabelManagementActivity", "file path is null");
            setState(BottomSheetBehavior.STATE_HIDDEN, true);
        }
        DatabaseManager.getInstance().submitTask(new DatabaseTask<List<LabelTagItem>>() {
            @Override
            public List<LabelTagItem> runForResult(DatabaseManager dbManager) {
                return dbManager.getLabelTagItemDao().queryBuilder().list();
            }

            @Override
            public void forResult(DatabaseManager dbManager, List<LabelTagItem> result) {
                // With zero or one stored tag, the one-third peek height from contentLayout is
                // kept.
                if (result == null || result.size() <= 1) {
                    return;
                }
                // Division runs before multiplication, so a 1920-pixel screen gives 1920 / 3 =
                // 640, then 1280. The assignment is unconditional, so this value wins whether it
                // arrives before or after contentLayout.
                peekHeight = getResources().getDisplayMetrics().heightPixels / 3 * 2;
                refreshLayout();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_label_management_layout;
    }

    @Override
    protected int getFloatingLayoutId() {
        return R.layout.activity_label_management_bottom_layout;
    }

    @Override
    public void contentLayout(View contentView) {
        LabelListBinding binding = DataBindingUtil.bind(contentView);
        String path = getIntent().getStringExtra("path");
        LabelManagementViewModel.LabelTagAdapter adapter = new LabelManagementViewModel.LabelTagAdapter(this, binding.labelList);
        // The view model is built only on the first call; later calls keep the existing instance.
        if (viewModel == null) {
            viewModel = new LabelManagementViewModel(getApplication(), adapter, path,
                    getIntent().getStringExtra("_from"));
        }

        viewModel.fileMissing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback removes itself on the first change, so a single true value, from a
                // load failure or a finished sync, hides the sheet.
                viewModel.fileMissing.removeOnPropertyChangedCallback(this);
                if (viewModel.fileMissing.get()) {
                    setState(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });
        binding.arrow.setOnClickListener(new click.DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // While the sheet is collapsed the arrow does nothing; from any other state it
                // hides the sheet.
                if (getBottomSheetState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    setState(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });
        listView = binding.labelList;

        // The empty-state header is measured unconstrained to get its natural height, which
        // onSlide scales into the list's top offset.
        binding.emptyContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        headerHeight = binding.emptyContainer.getMeasuredHeight();

        binding.setViewModel(viewModel);
        binding.labelList.setLayoutManager(new LinearLayoutManager(this));
        binding.labelList.setAdapter(adapter);

        // A two-thirds value already set by the tag query is kept; otherwise the peek is a third
        // of the screen height.
        if (peekHeight < 0) {
            peekHeight = getResources().getDisplayMetrics().heightPixels / 3;
        }
    }

    @Override
    protected void onFloatingLayoutAdded(View floatingView) {
        BaseLabelItemBinding bindingView = DataBindingUtil.bind(floatingView);
        bindingView.setViewModel(viewModel);
        bottomLayoutHeight = bindingView.getRoot().getMeasuredHeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWidth(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter held by the view model before clearing this reference.
        viewModel.release();
        viewModel = null;
    }

    @Override
    protected int getPortraitPeekHeight() {
        return peekHeight;
    }

    @Override
    protected void onSlide(View bottomSheet, float slideOffset) {
        super.onSlide(bottomSheet, slideOffset);
        // Offsets outside 0..1, which occur as the sheet moves below its peek toward hidden, leave
        // the layout unchanged.
        if (!(slideOffset >= 0.0f && slideOffset <= 1.0f)) {
            return;
        }
        viewModel.sheetOffset.set(slideOffset);
        float top_offset = slideOffset * headerHeight;
        viewModel.sheetTopOffset.set((int) top_offset);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        // For example, offset 0.5, a 100 px header and a 200 px bar give a top offset of 50 and a
        // bottom margin of 100 + 50 = 150.
        params.bottomMargin = (int) (slideOffset * bottomLayoutHeight + top_offset);
        listView.setLayoutParams(params);
    }
}
