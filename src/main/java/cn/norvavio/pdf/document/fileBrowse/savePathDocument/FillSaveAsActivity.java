/*
 * Shows the root choices for a save-as location and saves the picked folder as the default path.
 * initView inflates the layout into binding, which initData then uses, and initData fills section
 * 1 with a header item, the first available storage and the app's local folder. A successful
 * result for request code 5004, the code FillDirDocumentActivity.launch uses, is stored through
 * PathStore before the activity closes with result 1104.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument;

import app.databinding.ListToolbarBinding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.document.savepath.SaveLocationViewHolder;
import app.model.Typed;
import filebrowse.item.DocumentListAdapter;
import pdf.listitem.FilterItem;
import pdf.listitem.TextItem;
import storage3.OfficePathManager;
import storage4.StoragePaths;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.data.PathConfig;
import cn.norvavio.pdf.share.data.PathStore;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/save/FillSaveAsActivity")
public class FillSaveAsActivity extends BaseActivity {

    /**
     * Assigned in initView and read in initData, so initView must run first.
     */
    private ListToolbarBinding binding;

    @Override
    protected void initData() {
        binding.mToolbar.setOnLeftButtonClickListener(view -> onBackClicked(view));

        DocumentListAdapter adapter = new SaveLocationViewHolder(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.mList.setLayoutManager(layoutManager);
        binding.mList.setAdapter(adapter);
        binding.mList.setItemAnimator(null);

        FilterItem title = new FilterItem(this);
        title.key = getResources().getString(R.string.home_all_documents);
        adapter.setSectionItems(3, Collections.singletonList(title)); // 路径列表 标题
        List<String> storages = OfficePathManager.getInstance().getAvailableStoragePaths();

        List<Typed> dataList = new ArrayList<>();

        dataList.add(new TextItem(getString(R.string.home_file_look_title)));

        // The storage item is added only when at least one storage path exists, and only the first
        // path is used.
        if (null != storages && !storages.isEmpty()) {
            dataList.add(new TextItem(storages.get(0), getString(R.string.home_sdcard)));
        }

        String local = StoragePaths.baseDir;
        File file = new File(local);
        // The local folder is created if missing; mkdir does not create missing parent folders.
        if (!file.exists()) {
            file.mkdir();
        }

        dataList.add(new TextItem(local, getString(R.string.pdf_save_as_local_file_default)));
        adapter.setSectionItems(1, dataList);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save_rootdir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5004 && resultCode == Activity.RESULT_OK) {
            PathConfig config = PathStore.loadDefaultPath();
            // A missing saved config is replaced by a new one so the name and path can still be
            // stored.
            if (config == null) config = new PathConfig();
            config.setName(data.getStringExtra("save_as_dir_name"));
            config.setPath(data.getStringExtra("local_select_dir_path"));
            PathStore.saveDefaultPath(config);
            // Result 1104 tells this activity's caller that a new default path was stored.
            setResult(1104);
            finish();
        }
    }
}
