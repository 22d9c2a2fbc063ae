/*
 * Lists the files of one configured scan directory, chosen by the path extra. onCreate looks the
 * path up in the loaded config and keeps the matching DirectoryInfo. It finishes the activity when
 * the path is empty or not found. loadItems later reads that directory through RadarFileLoader,
 * and applyItems puts the rows in section 99.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument.subRecentlyDocument;

import app.databinding.SubRecentlyDocumentBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.cloud.DirectoryInfo;
import app.cloud.FileItem;
import app.convert4.RadarConfigLoader;
import app.model.Typed;
import refresh.RefreshViewModel;
import filebrowse.item.DocumentListAdapter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RadarFileLoader;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/document/recently/sub/activity")
public final class SubRecentlyDocumentActivity extends BaseActivity implements RefreshViewModel.DataLoader<FileItem> {

    private RefreshViewModel listController;
    /**
     * Set in onCreate from the config entry whose path equals the path extra; loadItems passes it
     * to RadarFileLoader.
     */
    private DirectoryInfo dirItem;

    @Override
    protected void initData() {
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Falls back to the generic recent-files title when title_name is missing or empty.
        String titleName = getIntent().getStringExtra("title_name");
        if (TextUtils.isEmpty(titleName)) {
            titleName = getString(R.string.home_radar_file_item_name);
        }
        final String finalName = titleName;
        SubRecentlyDocumentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sub_recently_layout);
        binding.mToolbar.setLeftButtonClickEnabled(true);
        binding.mToolbar.setOnLeftButtonClickListener(view -> onBackClicked(view));
        DocumentListAdapter adapter = new DocumentListAdapter(this) {
        };
        adapter.addSections(99); // 最近文件内容
        listController = DocumentListAdapter.setupRecyclerViewDefault(getApplication(),
                binding.mHome,
                adapter);
        listController.setLoader(this);
        binding.mToolbar.setTitle(finalName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("path");
        // A missing or empty path leaves nothing to show, so the activity closes.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        RadarConfigLoader.RadarConfig config = RadarConfigLoader.loadConfig();
        if (config != null) {
            for (DirectoryInfo info : config.paths) {
                if (path.equals(info.path)) {
                    dirItem = info;
                    // Returning here skips the finish call below; a path not found in the config,
                    // or no config at all, ends the activity.
                    return;
                }
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != listController) {
            listController.setLoadingStateDefault(true);
        }
    }

    @Override
    public List<FileItem> loadItems() {
        ArrayList<FileItem> results = RadarFileLoader.getRadarFiles(false, dirItem, this);
        // A null result from the loader becomes an empty list so applyItems can copy it.
        return results == null ? new ArrayList<>() : results;
    }

    @Override
    public void applyItems(List<FileItem> items, int index) {
        List<Typed> newItems = new ArrayList<>(items);
        // Replaces section 99 wholesale with the loaded files; the index argument is unused.
        listController.getModel().setSectionItems(99, newItems);
    }

}
