/*
 * Document search list adapter for the convert flow. In select mode a tap removes an already
 * selected file or opens an unselected one, then syncs the row with SelectedFilesManager. It is
 * also the ToolAccessCallback given to PdfToolManager: refreshPage forwards activity results, a
 * grant converts the pending item when the mode is "Convert", and a VIP requirement opens the VIP
 * route. Conversion checks a size cap, then navigates to the pdf2pic flow or the generic convert
 * status screen.
 */
package convert.search.ui;

import app.analytics.EventLogger;
import app.cloud.FileItem;
import app.converter.ConverterHelper;
import app.databinding.MultiItemBinding;
import app.log.FileUtils;
import app.model.ItemState;
import com.alibaba.android.arouter.launcher.ARouter;
import app.tools.PdfToolManager;
import app.tools.ToolAccessCallback;
import app.comment.VipPayConfig.VipRouteBuilder;
import click.DebouncedClickListener;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import document.home.SelectedFilesManager;

import filebrowse.item.DocumentListAdapter;

import java.io.File;
import java.util.List;

public class ConvertSearchAdapter extends DocumentListAdapter
        implements EmptyRecyclerView.EmptyShowListener, ToolAccessCallback {

    private final String convertMode;
    private Dialog dialog;
    private final SearchDocumentViewModel searchFilter;
    private FileItem pendingItem;
    private String pendingMethod;


    public ConvertSearchAdapter(FragmentActivity activity, SearchDocumentViewModel searchFilter, String convertMode, boolean isNightTheme) {
        super(activity, isNightTheme);
        this.searchFilter = searchFilter;
        this.convertMode = convertMode;
    }

    /**
     * Returns silently for an item with no path. The cap depends on the method: 104,857,600 bytes
     * (100 MB) when PdfUtils.isConvertEnabled(method) is true, otherwise 209,715,200 bytes (200
     * MB), with size holding the MB figure for the toast. For example, a 150 MB file passes when
     * isConvertEnabled is false but is rejected with "100MB" in the message when it is true.
     */
    private void startConvert(FileItem item, String method) {
        String path = item.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        long maxFileSize;
        long size;
        if (PdfUtils.isConvertEnabled(method)) {
            maxFileSize = 1024 * 1024 * 100;
            size = 100;
        } else {
            maxFileSize = 1024 * 1024 * 200;
            size = 200;
        }
        if (FileUtils.isLargerThan(new File(path), maxFileSize)) {
            ToastUtil.show(activity, String.format(ResourceUtils.getString2(R.string.pdf_pdf_member_privilege_content_large_file_conversion), size + "MB"));
            return;
        }
        // pdf2pic goes through ConverterHelper; every other method opens the convert status route
        // with the method, path and the list's refer values as extras.
        if ("pdf2pic".equals(method)) {
            ConverterHelper.navigateToConvert(activity, method, item.getPath(), listState.getRefer(), listState.getReferDetail());
        } else {
            ARouter.getInstance()
                    .build("/editor/tool/convert/statusActivity")
                    .withString("convert_method_key", method)
                    .withString("convert_file_key", item.getPath())
                    .withString("pdf_refer", listState.getRefer())
                    .withString("pdf_refer_detail", listState.getReferDetail())
                    .navigation();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Logged only after navigation; pathless or oversize files return earlier and are not
        // logged.
        EventLogger.getInstance().logConvertTypeClick(method);
    }

    /**
     * Forwards an activity result to PdfToolManager with this adapter as the ToolAccessCallback.
     */
    public void refreshPage(int requestCode, int resultCode) {
        PdfToolManager.getInstance().onActivityResult(requestCode, resultCode, this);
    }

    @Override
    protected void bindDocumentItem(ItemViewHolder viewHolder, MultiItemBinding binding,
                                    FileItem item, List<Object> payloads, int position) {
        super.bindDocumentItem(viewHolder, binding, item, payloads, position);
        // Outside select mode no click listener is set here.
        if (!getListState().isSelectMode()) return;
        binding.getRoot().setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (item == null) return;
                ItemState selectableItem = (ItemState) item;
                String fileId = item.getPath();
                if (selectableItem.isSelected()) {
                    removeSelectedFile(fileId);
                } else {
                    openDocument(fileId, false, position);
                }
                // Re-reads membership from SelectedFilesManager instead of flipping the flag, so
                // the row matches the manager even if the add or remove did not take effect.
                selectableItem.setSelected(SelectedFilesManager.getInstance().containsFile(fileId));
                // The row is looked up and refreshed in section 99, using its index in that
                // section's list rather than the adapter position.
                int itemPosition = getSectionItems(99).indexOf(item);
                notifySectionItemChanged(99, itemPosition, null);
            }
        });
    }

    @Override
    public void onAccessGranted() {
        if (pendingItem == null) {
            return;
        }
        // Conversion starts only with a non-empty pending method and a convert mode equal to
        // "Convert", ignoring case; otherwise a grant does nothing.
        if (!TextUtils.isEmpty(pendingMethod) && convertMode.equalsIgnoreCase("Convert")) {
            startConvert(pendingItem, pendingMethod);
        }
    }

    @Override
    public void onVipRequired() {
        new VipRouteBuilder()
                .withOrigin("edit_submit")
                .withFuncType("edit")
                .navigateFromActivity(activity);
    }

    @Override
    public void onAccessDenied() {

    }

    @Override
    public void onEmptyViewShown(View emptyView) {
        if (!TextUtils.isEmpty(searchFilter.query.get())) {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.no_result_data);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.searching);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_search_all_pdf);
        }
    }
}
