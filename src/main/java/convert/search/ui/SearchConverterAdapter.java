/*
 * Document search list adapter for picking files to convert. In select mode a tap adds the file to
 * SelectedFilesManager, or removes it if already selected, then refreshes the row from the
 * manager's state. The converter method comes from the hosting activity's intent and sets the type
 * flag passed with each added file. The empty view shows a no-results message when a query is
 * typed and a search prompt otherwise.
 */
package convert.search.ui;

import app.cloud.FileItem;
import app.converter.ConverterHelper;
import app.databinding.MultiItemBinding;
import app.model.ItemState;
import click.DebouncedClickListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

import document.home.SelectedFilesManager;

import filebrowse.item.DocumentListAdapter;

import java.util.List;

public final class SearchConverterAdapter extends DocumentListAdapter
        implements EmptyRecyclerView.EmptyShowListener {

    private final String convertMethod;

    private final SearchDocumentViewModel searchFilter;


    public SearchConverterAdapter(BaseFragmentActivity activity, boolean isMultiSelect,
                                  SearchDocumentViewModel searchFilter) {
        super(activity, isMultiSelect);
        this.searchFilter = searchFilter;
        // Read once at construction; it is null when the intent has no "_converter_method" extra.
        this.convertMethod = activity.getIntent().getStringExtra("_converter_method");
    }

    @Override
    protected void bindDocumentItem(ItemViewHolder holder, MultiItemBinding binding, FileItem item,
                                    List<Object> payloads, int position) {
        super.bindDocumentItem(holder, binding, item, payloads, position);
        if (!getListState().isSelectMode()) return;
        binding.getRoot().setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (item == null) return;
                ItemState selectableItem = (ItemState) item;
                String fileId = item.getPath();
                if (selectableItem.isSelected()) {
                    SelectedFilesManager.getInstance().removeFile(v.getContext(), fileId);
                } else {
                    // The third argument is ConverterHelper.isConverterType of the intent's
                    // method, so it is the same for every file this adapter adds.
                    SelectedFilesManager.getInstance().addFile(v.getContext(), fileId, ConverterHelper.isConverterType(convertMethod));
                }
                // The selected flag is taken back from the manager, so the row reflects whether
                // the add or remove actually held.
                selectableItem.setSelected(SelectedFilesManager.getInstance().containsFile(fileId));
                int itemPosition = getSectionItems(99).indexOf(item);
                notifySectionItemChanged(99, itemPosition, null);
            }
        });
    }

    @Override
    public void onEmptyViewShown(View emptyView) {
        // A blank query means nothing has been searched yet, so the view prompts a search instead
        // of reporting no matches.
        if (!TextUtils.isEmpty(searchFilter.query.get())) {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.no_result_data);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.searching);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_search_all_pdf);
        }
    }
}
