/*
 * A document-list adapter for choosing a save location. Prompt rows get their title and a click
 * handler, and separator rows show their key. Clicks are routed by comparing the row title with
 * the localized strings for the phone root, the SD card and the default save folder. Each match
 * opens FillDirDocumentActivity at that location.
 */
package app.document.savepath;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import app.databinding.RadarItemBinding;
import app.databinding.ThreeColumnBinding;
import app.storage.StorageHelper;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.savePathDocument.FillDirDocumentActivity;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import filebrowse.item.DocumentListAdapter;
import pdf.listitem.FilterItem;
import pdf.listitem.TextItem;
import storage4.StoragePaths;

import java.util.List;

public class SaveLocationViewHolder extends DocumentListAdapter {
    public SaveLocationViewHolder(Activity activity) {
        super((BaseActivity)activity);
    }

    /**
     * A title that matches none of the three strings does nothing. Matching uses equals against
     * resource strings, so rows must take their titles from the same resources.
     */
    private void onSaveLocationClicked(TextItem item, View view) {
        if (item.title.equals(this.activity.getString(R.string.home_file_look_title))) {
            FillDirDocumentActivity.launch(this.activity, this.activity.getString(R.string.phone), Environment.getExternalStorageDirectory().getAbsolutePath(), this.activity.getString(R.string.home_file_look_title));
        } else if (item.title.equals(this.activity.getString(R.string.home_sdcard))) {
            // Without a stored SD card grant, ask for access first
            if (StorageHelper.restorePersistedUri(this.activity) == null) {
                ExternalPermissionActivity.start(this.activity);
            } else {
                // Unlike the phone and default entries, no path is passed for the SD card.
                FillDirDocumentActivity.launch(this.activity, this.activity.getString(R.string.home_sdcard), (String)null, this.activity.getString(R.string.home_sdcard));
            }
        } else if (item.title.equals(this.activity.getString(R.string.pdf_save_as_local_file_default))) {
            FillDirDocumentActivity.launch(this.activity, this.activity.getString(R.string.pdf_save_as_local_file_default), StoragePaths.baseDir, this.activity.getString(R.string.pdf_save_as_local_file_default));
        }

    }

    @Override
    protected void bindPromptItem(RadarItemBinding binding, TextItem item, List<Object> list) {
        super.bindPromptItem(binding, item, list);
        if (item != null) {
            binding.titleText.setText(item.title);
        }

        // The listener captures this row's item, so a recycled row gets the handler for its new
        // item when it is rebound.
        binding.itemRoot.setOnClickListener( view -> onSaveLocationClicked(item, view));
    }

    @Override
    protected void bindSeparatorItem(ThreeColumnBinding binding, FilterItem item, List<Object> list) {
        super.bindSeparatorItem(binding, item, list);
        // The key is written only when non-empty. Otherwise leftText keeps whatever the superclass
        // bound.
        if (item != null && !TextUtils.isEmpty(item.key)) {
            binding.leftText.setText(item.key);
        }
    }
}
