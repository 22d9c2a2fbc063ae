/*
 * Screen for renaming or deleting one label, named by the "_tag_name" extra. onCreate closes the
 * screen when that extra is missing or empty. initView binds the layout, puts the name in the
 * input field and hands typing, back presses and save or delete actions to LabelModifyViewModel.
 * Each onResume looks the tag up in the database and fills list section 99 with the label's files,
 * so the list shows what the label currently holds.
 */
package cn.norvavio.pdf.document.label.labelModify;

import app.databinding.LabelModifyBinding;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvavio.pdf.database.LabelTagItemDao;

import app.file.LocalFileItem;
import app.model.Typed;
import filebrowse.item.DocumentListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/label/modify/activity")
public final class LabelModifyActivity extends BaseActivity {

    private DocumentListAdapter adapter;

    private LabelModifyViewModel viewModel;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        LabelModifyBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_label_modify);

        String defaultName = getIntent().getStringExtra("_tag_name");

        // A missing extra becomes the empty string, so the isEmpty and length calls below cannot
        // throw, and Save starts disabled.
        if (defaultName == null) {
            defaultName = "";
        }
        viewModel = new LabelModifyViewModel(this, defaultName);
        // Save starts enabled only for a non-empty name; afterTextChanged in the view model keeps
        // it in step from then on.
        viewModel.setSaveEnabled(new ObservableBoolean(!defaultName.isEmpty()));
        adapter = new DocumentListAdapter(this) {
        };
        // Section 99 is the one the onResume query fills with the label's files.
        adapter.addSections(99);
        adapter.getListState().setFiles(Collections.singletonList(defaultName));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setEmptyView(binding.emptyStub.getViewStub());
        binding.labelNameInput.setText(defaultName);
        // The cursor goes to the end of the name, capped at 32: a 40-character name puts it at 32,
        // a 5-character name at 5.
        int selection = defaultName == null ? 0 : defaultName.length();
        if (selection > 32) {
            selection = 32;
        }
        binding.labelNameInput.setSelection(selection);
        binding.labelNameInput.requestFocus();
        binding.labelNameInput.requestFocusFromTouch();
        // The view model is the TextWatcher, so every edit updates its currentName and the Save
        // state.
        binding.labelNameInput.addTextChangedListener(viewModel);

        binding.setViewModel(viewModel);
    }


    @Override
    public void onBackPressed() {
        // Back does not simply finish: confirmExit asks whether to save when the name was edited.
        viewModel.confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("_tag_name");
        // With no name there is nothing to edit, so the screen closes at once.
        if (TextUtils.isEmpty(name)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes a database result that arrives after destruction hit the null
        // check in forResult and be dropped.
        adapter = null;
        viewModel = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs in runForResult and its list is handed to forResult, so the list is
        // rebuilt each time the screen resumes.
        DatabaseManager.getInstance().submitTask(new DatabaseTask<List<Typed>>() {

            @Override
            public List<Typed> runForResult(DatabaseManager mgr) {
                // unique() yields null when no tag has this name.
                LabelTagItem tag = mgr.getLabelTagItemDao().queryBuilder().
                        where(LabelTagItemDao.Properties.TagName.eq(
                                getIntent().getStringExtra("_tag_name")
                        )).unique();

                List<Typed> typedFiles = new ArrayList<>();
                // A missing tag or a tag with no files gives an empty list, which leaves the
                // recycler's empty view showing.
                if (tag != null && !tag.getFiles().isEmpty()) {
                    for (LabelFileItem item : tag.getFiles()) {
                        typedFiles.add(new LocalFileItem(item.getFullPath()));
                    }
                }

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
