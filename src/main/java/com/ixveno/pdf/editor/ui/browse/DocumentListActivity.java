/*
 * Lists documents for a conversion action and hands taps to DocumentAdapter. The action and
 * referrer extras from launch set up both the adapter and DocumentListViewModel; the view model
 * loads files off the main thread and the activity observes its documents and loading state to
 * fill the list and the refresh spinner. Activity results go to the adapter so a tool flow started
 * from a row can finish.
 */
package com.ixveno.pdf.editor.ui.browse;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.FileItem;
import app.ui.binding.ListRefreshBinding;

import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.editor.R;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * launch builds this same path, so both must change together.
 */
@Route(path = "/app_editor/browse/ConverterDocumentListActivity")
public class DocumentListActivity extends BaseActivity implements
        KSToolbar.OnLeftButtonClickListener, KSToolbar.OnRightButtonClickListener,
        KSwipeRefreshLayout.OnRefreshListener {


    private ListRefreshBinding binding;

    private DocumentListViewModel viewModel;

    private DocumentAdapter adapter;

    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * The action becomes an int extra read in initData, and the two referrer strings land in the
     * fields above.
     */
    public static void launch(int action, String refer, String referDetail) {
        ARouter.getInstance().build("/app_editor/browse/ConverterDocumentListActivity")
                .withInt("action", action)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation();
    }

    private void setupObservers() {
        binding.toolbar.setOnLeftButtonClickListener(this);
        binding.toolbar.setOnRightButtonOneClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);

        viewModel.documents.observe(this, new Observer<List<FileItem>>() {
            @Override
            public void onChanged(List<FileItem> fileItems) {
                // Each emission replaces the whole section 99 content and redraws every row; a
                // null list is ignored and keeps the old rows.
                if (binding.recyclerView.getAdapter() instanceof DocumentAdapter && fileItems != null) {
                    DocumentAdapter adapter = (DocumentAdapter) binding.recyclerView.getAdapter();
                    List<app.model.Typed> insertToAdapter = new ArrayList<>(fileItems);
                    adapter.setSectionItems(99, insertToAdapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefreshing) {
                // A null value counts as not refreshing.
                binding.refreshLayout.setRefreshing(isRefreshing != null && isRefreshing);
            }
        });
    }

    @Override
    protected void initData() {
        viewModel = ViewModelProviders.of(this).get(DocumentListViewModel.class);
        binding.refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A missing action extra defaults to 2, which the view model also starts with.
        int action = getIntent().getIntExtra("action", 2);
        adapter = new DocumentAdapter(this, action);
        // The referrer and page are stored on the adapter's list state before any row can be
        // tapped, since the conversion flow reads them from there.
        adapter.getListState().setRefer(refer);
        adapter.getListState().setPage("file_list");
        adapter.getListState().setReferDetail(referDetail);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        viewModel.setAction(action);
        // Loading starts before the observers attach; LiveData hands the latest value to an
        // observer when it becomes active, so an early result is not lost.
        viewModel.reload();
        setupObservers();
    }

    @Override
    protected void initView() {
        binding = (ListRefreshBinding) androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_document_list);
    }

    @Override
    public void onClick(View v) {
        // The search screen gets the same action and referrer so its results behave like this
        // list.
        if (v.getId() == R.id.main_toolbar_left_button) {
            finish();
        } else if (v.getId() == R.id.main_toolbar_right_button1) {
            SearchDocumentActivity.launch(0, viewModel.action, "Convert", refer, referDetail);
        }
    }

    @Override
    public void onRefresh() {
        viewModel.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null) {
            adapter.forwardActivityResult(requestCode, resultCode);
        }
    }
}
