/*
 * Extends the cloud file list adapter so that the recycler's empty view reflects the shared text
 * input. The view model's current text chooses between a no-result message and a search prompt
 * each time the empty view appears.
 */
package app.cloud.files;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import ui.viewmodel.TextInputViewModel;

public class CloudEmptyAdapter extends CloudFileAdapter implements EmptyRecyclerView.EmptyShowListener {
    private TextInputViewModel viewModel;

    /**
     * Only the reference is kept. The text is read at each empty-view call, so later edits to the
     * view model take effect without rebinding.
     */
    public CloudEmptyAdapter(TextInputViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onEmptyViewShown(View view) {
        // A search text means nothing matched; otherwise prompt to search
        if (!TextUtils.isEmpty(this.viewModel.text.get())) {
            ((ImageView)view.findViewById(R.id.empty_image)).setImageResource(R.drawable.no_result_data);
            ((TextView)view.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView)view.findViewById(R.id.empty_image)).setImageResource(R.drawable.searching);
            ((TextView)view.findViewById(R.id.empty_text)).setText(R.string.tool_document_cloud_search_all_pdf);
        }

    }
}
