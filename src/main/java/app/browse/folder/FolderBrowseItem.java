/*
 * Folder-row variant of the phone-document adapter: the parent binds each row first, then the icon
 * is replaced with the folder drawable and the title with the item's subtitle.
 */
package app.browse.folder;

import androidx.fragment.app.FragmentActivity;

import app.databinding.RadarItemBinding;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentAdapter;

import java.util.List;

import pdf.listitem.TextItem;

public class FolderBrowseItem extends PhoneDocumentAdapter {

    public FolderBrowseItem(FragmentActivity activity, boolean isFolder) {
        super(activity, isFolder);
    }

    @Override
    protected void bindPromptItem(RadarItemBinding binding, TextItem item, List<Object> payloads) {
        super.bindPromptItem(binding, item, payloads);
        // The icon is set after the parent bind so the folder icon wins, and before the null check
        // so even a row with no item gets it.
        binding.radarIcon.setImageResource(R.drawable.pdf_folder_file_icon);
        if (item == null) {
            return;
        }
        // TextItem(path, name), as PhoneDocumentActivity builds it: the row shows the name.
        binding.titleText.setText(item.subtitle);
    }
}
