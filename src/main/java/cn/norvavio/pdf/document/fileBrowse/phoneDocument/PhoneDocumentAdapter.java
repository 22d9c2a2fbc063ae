/*
 * Extends the shared document list adapter so that folder rows show a folder icon and, when
 * tapped, push the folder's path onto the view model's currentPath, whose change drives the
 * activity's reload.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import app.databinding.RadarItemBinding;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.R;

import click.DebouncedClickListener;
import filebrowse.item.DocumentListAdapter;
import pdf.listitem.TextItem;

import java.util.List;

public class PhoneDocumentAdapter extends DocumentListAdapter {

    /**
     * Must be set through setViewModel before a folder row is tapped, because the click handler
     * uses it directly.
     */
    private PhoneDocumentViewModel viewModel;

    public PhoneDocumentAdapter(FragmentActivity activity, boolean isChoose) {
        super(activity, isChoose);
    }

    @Override
    protected void bindPromptItem(RadarItemBinding holder, TextItem item, List<Object> payloads) {
        super.bindPromptItem(holder, item, payloads);
        if(item != null){
            // PhoneDocumentActivity builds TextItem(path, name): the row shows the name and a tap
            // goes into the path.
            holder.titleText.setText(item.subtitle);
            holder.radarIcon.setImageResource(R.drawable.pdf_folder_file_icon);
            //点击事件，进入该文件夹
            holder.getRoot().setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    // push makes the tapped folder a child of the current entry, so the depth
                    // grows by one and the activity adds one breadcrumb.
                    viewModel.currentPath.set(PhoneDocumentViewModel.PathEntry.push(viewModel.currentPath.get(), item.title));
                }
            });
        }
    }

    public void setViewModel(PhoneDocumentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
