/*
 * Turns each document row into a tap target that starts a conversion: PDFs open a conversion
 * dialog, Word, Excel and PowerPoint files go straight to the conversion status screen, and any
 * other file shows a toast. The paid-feature check runs through EditorFeatureGate with this
 * adapter as its callback. bindDocument has to run first, because onFeatureAvailable only acts
 * when sceneKey and filePath are both set. When a purchase is needed, the subscribe screen is
 * opened for a result, and the host must pass that result back through forwardActivityResult so
 * the gate can report again.
 */
package com.ixveno.pdf.editor.ui.browse;

import android.app.Dialog;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.core.util.FileSuffixUtil;
import cn.norvavio.pdf.document.databinding.DocumentItemBinding;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.entites.DocumentNames;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.item.dialog.ConvertDialogFactory;
import cn.norvavio.pdf.editor.shell.convert.ConvertStatusActivity;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.feature.EditorFeatureGate;
import cn.norvavio.pdf.pay.view.editor.feature.FeatureCallback;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.List;

public class DocumentListAdapter extends BaseDocumentAdapter implements FeatureCallback {

    private String sceneKey;
    private String filePath;
    /**
     * Kept so that onFeatureAvailable can close the dialog once conversion starts; each PDF tap
     * replaces it.
     */
    private Dialog convertDialog;
    private int browseMode;

    DocumentListAdapter(FragmentActivity activity, int browseMode) {
        super(activity);
        this.browseMode = browseMode;
    }

    private void openDocument(final DocumentEntity documentEntity) {
        // Only modes 2 and 5 react to a tap; in any other mode the click does nothing.
        if (browseMode == 2 || browseMode == 5) {
            String suffix = FileSuffixUtil.getSuffix(documentEntity.getName());
            if (DocumentNames.isPdfType(suffix)) {
                convertDialog = ConvertDialogFactory.create(activity, documentEntity.getPath(), new ConvertDialogListener(this, documentEntity));
                if (convertDialog != null) {
                    convertDialog.show();
                }
            } else if (DocumentNames.isWordType(suffix) || DocumentNames.isExcelType(suffix) || DocumentNames.isPptType(suffix)) {
                // The conversion type is derived from the suffix, so these office formats never
                // show the dialog.
                ConvertStatusActivity.start(activity, DocumentNames.toConvertType(suffix), documentEntity.getPath());
            } else {
                ToastUtil.show(activity, "unsupport");
            }
        }
    }

    /**
     * Stores the scene key and path that onFeatureAvailable later reads, then asks the gate with
     * this adapter as the callback.
     */
    public void bindDocument(DocumentEntity documentEntity, String sceneKey) {
        this.sceneKey = sceneKey;
        filePath = documentEntity.getPath();
        EditorFeatureGate.getInstance().checkFeature(sceneKey, this);
    }

    @Override
    protected void onBindDocument(DocumentViewHolder holder, DocumentItemBinding binding, final DocumentEntity documentEntity, List<Object> payloads) {
        super.onBindDocument(holder, binding, documentEntity, payloads);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (documentEntity == null) {
                    ToastUtil.show(activity, "File not exists");
                } else {
                    openDocument(documentEntity);
                }
            }
        });
        // Removes any long-press handler so that rows respond only to taps.
        holder.contentView.setOnLongClickListener(null);
    }


    public void forwardActivityResult(int requestCode, int resultCode) {
        EditorFeatureGate.getInstance().onActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void onFeatureAvailable() {
        // Both values come from bindDocument; if either is empty, nothing is started, tracked or
        // dismissed.
        if (!TextUtils.isEmpty(sceneKey) && !TextUtils.isEmpty(filePath)) {
            ConvertStatusActivity.start(activity, sceneKey, filePath);
            EventTracker2.getInstance().trackEvent("convert", sceneKey);
            if (convertDialog != null) {
                convertDialog.dismiss();
            }
        }
    }

    @Override
    public void onPurchaseRequired() {
        // 10086 is the request code that later comes back through forwardActivityResult to the
        // gate.
        EditorSubscribeActivity.launchForResult(activity, 10086, "converter");
    }

    @Override
    public void onCancel() {

    }
}
