/*
 * Lists file conversion records, newest first, and keeps the list in step with the conversion
 * scheduler while the page is open. Each onResume reloads the list: the scheduler's records are
 * merged with "pdf2pic" database rows that have no matching record, sorted, and handed to a new
 * ConvertRecordAdapter. displayRecords also registers a listener on the scheduler singleton so
 * later additions, deletions and changes reach the adapter, and onDestroy clears it. Results
 * returned under request code 100 become scheduler deletes or relocations, and the refer extra
 * tags each analytics event.
 */
package cn.norvavio.pdf.editor.shell.convert.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ConvertEvents;
import app.convert.list.ConvertRecordAdapter;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvavio.pdf.database.ConverterItemDao;

import converter2.ConvertScheduler;
import java.io.File;
import java.util.Collections;
import java.util.List;
import settings.TemporaryPrefs;

@Route(path = "/editor/tool/convert/ConvertRecordsActivity")
public class ConvertRecordsActivity extends BaseFragmentActivity{
    private KSToolbar toolbar;
    private RecyclerView recyclerView;
    private View emptyView;
    private String refer;

    private ConvertRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before any content is set, so it comes ahead of super.onCreate
        // and setContentView; the window background is cleared before the layout is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_records);
        refer = getIntent().getStringExtra("pdf_refer");
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler);
        emptyView = findViewById(R.id.emptyLayout);
        setupToolbar();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No item animator, so updateRecord calls rebind rows without change animations.
        recyclerView.setItemAnimator(null);
        ConvertEvents.logConvertShowRefer("list_page", refer);
        // Opening the list clears the flag for the conversion red-dot indicator.
        TemporaryPrefs.setConvertRedDotShown(this, false);
        trackBackgroundProcess();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initImmersionBar();
        // Reloaded on each resume so records added while another screen was in front appear; this
        // also builds a new adapter each time.
        loadConvertRecords();
    }

    private void loadConvertRecords() {
        // In-memory records from the scheduler; this list is extended and sorted in place below.
        final List<ConvertRecord> records = ConvertScheduler.getInstance().getAllRecords();
        DatabaseManager.getInstance().submitTask(new DatabaseTask<List<ConverterItem>>() {
            @Override
            public List<ConverterItem> runForResult(DatabaseManager manager) {
                ConverterItemDao dao = manager.getConverterItemDao();
                // Selects pdf2pic items whose State column equals Integer.MIN_VALUE; only these
                // are checked against the scheduler's records.
                return dao.queryBuilder()
                        .where(ConverterItemDao.Properties.Method.eq("pdf2pic"))
                        .where(ConverterItemDao.Properties.State.eq(Integer.MIN_VALUE))
                        .list();
            }

            @Override
            public void forResult(DatabaseManager manager, List<ConverterItem> converterItems) {
                if (converterItems != null && !converterItems.isEmpty()){
                    for (ConverterItem it : converterItems) {
                        // Items without output paths are skipped, since a built record needs the
                        // first target path for its folder.
                        if (it.getTargetFilePaths() == null || it.getTargetFilePaths().isEmpty()) {
                            continue;
                        }
                        // An item matches a record only when both the source path (first entry of
                        // getSrcFilePaths) and the method are equal; any difference keeps
                        // searching.
                        boolean recordExists = false;
                        for (ConvertRecord record: records) {
                            if (!TextUtils.equals(record.getSrcFile(), it.getSrcFilePaths().get(0))){
                                continue;
                            }
                            if (!TextUtils.equals(record.getMethod(), it.getMethod())){
                                continue;
                            }
                            recordExists = true;
                            break;
                        }
                        if (!recordExists){
                            // Builds a record for the unmatched item: targetFile is the folder of
                            // the first output, e.g. /a/b/p1.png gives /a/b, while progress is
                            // fixed at 100 and state at 3.
                            ConvertRecord record = new ConvertRecord();
                            record.setId(it.getRecordId());
                            record.setSrcFile(it.getSrcFilePaths().get(0));
                            record.setTargetFiles(it.getTargetFilePaths());
                            record.setTargetFile(new File(it.getTargetFilePaths().get(0)).getParent());
                            record.setMethod(it.getMethod());
                            record.setLastModify(it.getUpdateTime());
                            record.setProgress(100);
                            record.setState(3);
                            records.add(record);
                        }
                    }
                }

                // Newest first: the comparator compares o2 with o1, so a record with lastModify
                // 200 sorts ahead of one with 100.
                Collections.sort(records, (o1, o2) -> Long.compare(o2.getLastModify(), o1.getLastModify()));

                displayRecords(records);

                // Pushes every record through updateRecord once the new adapter is attached.
                for (ConvertRecord record : records) {
                    adapter.updateRecord(record);
                }
            }
        });
    }

    private void displayRecords(List<ConvertRecord> records) {
        int totalCount = records.size();
        updateEmptyState(totalCount);
        // Registered before this call assigns the new adapter, so each callback checks adapter,
        // which is still null during the first load.
        ConvertScheduler.getInstance().setListener(new ConvertScheduler.RecordListener() {
            @Override
            public void onRecordAdded(ConvertRecord bean) {
                if (adapter != null){
                    adapter.insertRecord(bean);
                    updateEmptyState(adapter.getItemCount());
                }
            }

            @Override
            public void onRecordDeleted(ConvertRecord bean) {
                if (adapter != null){
                    adapter.removeRecord(bean);
                    updateEmptyState(adapter.getItemCount());
                }
            }

            @Override
            public void onRecordChanged(ConvertRecord... beans) {
                if (adapter != null){
                    // Only beans[0] is applied to the adapter.
                    adapter.updateRecord(beans[0]);
                }
            }
        });
        // The callback reads the adapter field when it fires, by which time the field points at
        // this adapter.
        adapter = new ConvertRecordAdapter(records, refer, () -> updateEmptyState(adapter.getItemCount()));
        recyclerView.setAdapter(adapter);
    }

    private void updateEmptyState(int totalCount) {
        if (totalCount == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE, so the empty view keeps its space in the layout.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupToolbar() {
        toolbar.setOnLeftButtonClickListener(new KSToolbar.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                trackBackClick();
                ConvertRecordsActivity.this.finish();
            }
        });
    }

    private void trackBackClick() {
        ConvertEvents.logConvertClickRefer("list_page_back_btn", refer);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackBackClick();
    }

    @Override
    protected void onDestroy() {
        // Clears the scheduler listener so it stops calling into this destroyed activity and its
        // adapter.
        ConvertScheduler.getInstance().setListener(null);
        super.onDestroy();
    }

    private void trackBackgroundProcess() {
        if (TextUtils.isEmpty(refer)){
            return;
        }
        // Only the background_process referrer logs this extra click event.
        if (refer.equals("background_process")){
            ConvertEvents.logConvertClickRefer("background_process_btn", refer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100){
            if (resultCode == RESULT_OK){
                // Action 2 or 3 deletes the record named by k_record_id; 1 moves its output files
                // to more_result_dest_path; any other value, including the -1 default when the
                // extra is absent, does nothing.
                int action = data.getIntExtra("more_result_action", -1);
                switch (action){
                    case 2:
                    case 3:
                        String recordId = data.getStringExtra("k_record_id");
                        ConvertScheduler.getInstance().deleteRecordById(recordId);
                        break;
                    case 1:
                        String recordId2 = data.getStringExtra("k_record_id");
                        String dest = data.getStringExtra("more_result_dest_path");
                        ConvertScheduler.getInstance().relocateTargetFiles(recordId2, dest);
                        break;
                }
            }
        }
    }
}
