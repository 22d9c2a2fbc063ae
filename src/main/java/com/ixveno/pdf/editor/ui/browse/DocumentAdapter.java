/*
 * Document list adapter that turns a row tap into a conversion. A PDF opens a dialog for choosing
 * the output, then passes through either PdfToolManager or a subscription check before
 * ConvertStatusActivity starts; docx, xlsx and pptx files start their default conversion at once.
 * The chosen output and source path are kept in fields because onAccessGranted may run later, as a
 * callback or after an activity result forwarded by the list screen.
 */
package com.ixveno.pdf.editor.ui.browse;

import app.analytics.EventLogger;
import app.cloud.ConvertTypeUtil;
import app.cloud.FileItem;
import app.databinding.MultiItemBinding;
import app.convert.popup.ConvertDialogs;
import app.filetype.FileTypes;
import app.tools.MembershipUtils;
import app.tools.PdfToolManager;
import app.tools.ToolAccessCallback;
import app.comment.VipPayConfig;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.editor.shell.convert.ConvertStatusActivity;
import cn.norvavio.pdf.pay.PDFEditorPrivilege;
import cn.norvavio.pdf.share.util.ToastUtil;

import filebrowse.item.DocumentListAdapter;

import java.util.List;

import subscription.SubscriptionHelper;

public class DocumentAdapter extends DocumentListAdapter implements ToolAccessCallback {

    /**
     * Chosen by the launching screen; only values 2 and 5 make rows react to taps.
     */
    private int action;

    private Dialog progressDialog;
    private String outputName;
    private String sourcePath;

    DocumentAdapter(FragmentActivity activity, int action) {
        super(activity);
        this.action = action;
    }

    /**
     * Both actions share one path; any other action value leaves the tap without effect. The file
     * type comes from the name, so a file takes the branch of its extension.
     */
    private void handleFileClick(FileItem item) {
        String referLicense = listState.getRefer();
        String referLicenseDetail = listState.getReferDetail();
        switch (action) {
            case 2:
            case 5:
                String fileName = item.getName();
                String itemFileName = FileTypes.getFileType(fileName);
                if (ConvertTypeUtil.isPdf(itemFileName)) {
                    progressDialog = ConvertDialogs.createDialog(activity, item.getPath(),
                            file -> convertWithPassword(item,file), referLicense);

                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } else if (ConvertTypeUtil.isDocx(itemFileName) || ConvertTypeUtil.isXlsx(itemFileName) || ConvertTypeUtil.isPptx(itemFileName)) {
                    ConvertStatusActivity.checkDuplicateAndStart(activity, ConvertTypeUtil.getDefaultConversion(itemFileName), item.getPath(), referLicense, referLicenseDetail);
                } else {
                    ToastUtil.show(activity, "unsupport");
                }
                break;
        }
    }

    /**
     * Called from the dialog with the chosen output. With the edit switch on, the tool manager
     * decides and answers through this adapter's callbacks; otherwise the subscription prompt runs
     * first and the conversion starts only if MembershipUtils.needsUpgrade returns true
     * afterwards.
     */
    private void convertWithPassword(FileItem item, String out) {
        progressDialog.dismiss();
        if (PDFEditorPrivilege.isPDFEditSwitch(activity)) {
            this.outputName = out;
            this.sourcePath = item.getPath();
            PdfToolManager.getInstance().handleToolClick(out, this);
        } else {
            SubscriptionHelper.showSubscriptionIfNeeded(this.activity, false, new Runnable() {
                @Override
                public void run() {
                    if(MembershipUtils.needsUpgrade()) {
                        DocumentAdapter.this.outputName = out;
                        DocumentAdapter.this.sourcePath = item.getPath();
                        onAccessGranted();
                    }
                }
            }, "edit_submit");
        }
    }

    @Override
    public void onAccessGranted() {
        String referLicense = listState.getRefer();
        String referLicenseDetail = listState.getReferDetail();
        // Both fields are set only by convertWithPassword, so a grant that arrives before any PDF
        // was chosen does nothing.
        if (TextUtils.isEmpty(outputName) || TextUtils.isEmpty(sourcePath)) {
            return;
        }
        ConvertStatusActivity.checkDuplicateAndStart(activity, outputName, sourcePath, referLicense, referLicenseDetail);
        EventLogger.getInstance().logConvertTypeClick(outputName);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void bindDocumentItem(ItemViewHolder holder, MultiItemBinding binding, final FileItem item, List<Object> items, int position) {
        super.bindDocumentItem(holder, binding, item, items, position);
        // Row taps are replaced with the conversion flow and any long-click listener is removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    ToastUtil.show(activity, "File not exists");
                } else {
                    handleFileClick(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(null);
    }

    /**
     * Opens the purchase page tagged with the same origin used for the subscription prompt.
     */
    @Override
    public void onVipRequired() {
        new VipPayConfig.VipRouteBuilder()
                .withOrigin("edit_submit")
                .withFuncType("edit")
                .navigateFromActivity(activity);
    }

    @Override
    public void onAccessDenied() {
        // 无需处理
    }

    /**
     * The list screen forwards its results here so PdfToolManager can finish a flow it started and
     * call back into this adapter.
     */
    public void forwardActivityResult(int requestCode, int resultCode) {
        PdfToolManager.getInstance().onActivityResult(requestCode, resultCode, this);
    }
}
