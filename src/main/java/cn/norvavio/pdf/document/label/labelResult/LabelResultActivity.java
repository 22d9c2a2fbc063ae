/*
 * Lists the files that carry one label, whose name comes from the "name" extra. onCreate closes
 * the screen without that extra; otherwise it sets up a toolbar with back and edit buttons and the
 * file list. Edit opens the modify screen for a result. A RESULT_OK reply carries the new name,
 * which replaces both the toolbar title and the intent's "name" extra, so later queries use the
 * renamed tag. Each onResume asks LabelManager to drop missing files, then reloads the tag's
 * files, sorted, into list section 99.
 */
package cn.norvavio.pdf.document.label.labelResult;

import app.databinding.LabelResultBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvavio.pdf.database.LabelTagItemDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.EventLogger;
import app.convert4.FileItemFactory;
import app.file.LocalFileItem;
import app.cloud.FileItem;
import app.log.Logger;
import app.model.Typed;
import app.label.LabelManager;
import com.alibaba.android.arouter.launcher.ARouter;
import filebrowse.item.DocumentListAdapter;
import storage.prefs.PrefsUtils;

@Route(path = "/label/list/activity")
public final class LabelResultActivity extends BaseActivity {

    private final String logTag = "LabelResultActivity";

    /**
     * Matched in onActivityResult so only replies from the modify screen are handled.
     */
    private final int requestCode = 1;

    private KSToolbar toolbar;

    private DocumentListAdapter adapter;

    public static void start(Context context, String name) {

        ARouter.getInstance().build("/label/list/activity")
                .withString("name", name).navigation(context);
    }

    private void onLeftButtonClick(View v) {
        onBackPressed();
    }

    private void onRightButtonClick(View v) {
        openModifyActivity();
    }

    private void openModifyActivity() {
        // Started for a result, so a successful rename comes back through onActivityResult.
        ARouter.getInstance().build("/label/modify/activity").
                withString("_tag_name", getIntent().getStringExtra("name")).
                navigation(this, requestCode);

        EventLogger.getInstance().logAppFrameLabelClick(86);
    }

    /**
     * Setup happens in onCreate instead of these hooks.
     */
    @Override
    protected final void initData() {

    }

    @Override
    protected final void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(logTag, "onActivityResult");

        // Only an OK reply to this screen's own request is read; the modify view model sets
        // RESULT_OK only after a successful rename.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            String newTagName = data.getStringExtra("_tag_name");

            adapter.getListState().setFiles(Collections.singletonList(newTagName));

            // Writing the new name back into the intent makes later onResume queries and the next
            // edit use the renamed tag.
            getIntent().putExtra("name", newTagName);
            toolbar.setTitle(newTagName);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (! getIntent().hasExtra("name")) {
            Logger.error(logTag, "tag name is null");
            finish();
            // The return skips the layout and adapter setup below.
            return;
        }

        LabelResultBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_label_result);

        toolbar = binding.toolbar;
        toolbar.setOnLeftButtonClickListener(v -> onLeftButtonClick(v));
        toolbar.setOnRightButtonOneClickListener(v -> onRightButtonClick(v));
        // The modify button shows only once it has an icon.
        toolbar.setRightButtonIconOne(getDrawable(R.drawable.icon_tab_edit));

        String tagName = getIntent().getStringExtra("name");
        toolbar.setTitle(tagName);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setEmptyView(binding.emptyView.getViewStub());
        adapter = new DocumentListAdapter(this) {

        };

        binding.recyclerView.setAdapter(adapter);

        adapter.addSections(99);
        // Section 99 is the one onResume's query fills.
        adapter.getListState().setFiles(Collections.singletonList(tagName));

        PrefsUtils.put("page_from_key", 22348);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes a database result that arrives after destruction be dropped
        // in forResult.
        adapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LabelManager.removeMissingFiles(this);
        DatabaseManager.getInstance().submitTask(new DatabaseTask<List<Typed>>(){

            @Override
            public List<Typed> runForResult(DatabaseManager mgr) {

                // unique() yields null when no tag has this name, which leads to an empty list.
                LabelTagItem tag = mgr.getLabelTagItemDao().queryBuilder().
                        where(LabelTagItemDao.Properties.TagName.eq(getIntent().getStringExtra("name"))).unique();

                // A raw List lets the FileItem list be added and then returned as List<Typed>.
                List typedFiles = new ArrayList<>();
                List<FileItem> fileItems = new ArrayList<>();
                if (tag != null && !tag.getFiles().isEmpty()) {
                    for (LabelFileItem item: tag.getFiles()) {
                        fileItems.add(new LocalFileItem(item.getFullPath()));
                    }
                }

                // Files are sorted with FileItemFactory.sortFiles before display, so the list
                // order does not depend on the database order.
                FileItemFactory.sortFiles(fileItems);
                typedFiles.addAll(fileItems);


                return typedFiles;
            }

            @Override
            public void forResult(DatabaseManager mgr, List<Typed> typedFiles) {
                // A null adapter means the activity was destroyed before the query finished.
                if (typedFiles == null || adapter == null) {
                    return;
                }
                adapter.setSectionItems(99, typedFiles);
            }

        });
    }
}
