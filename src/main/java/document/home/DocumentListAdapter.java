/*
 * Extends HomeDocumentAdapter to draw the directory rows and the more/less toggle row. Directory
 * icons are chosen by comparing each row's title with string resources, and the divider is hidden
 * under the last row of section 1. The toggle only flips the shared RecentViewModel.expanded flag;
 * AllDocumentFragment observes that flag and rebuilds the sections.
 */
package document.home;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.databinding.IconTextBinding;
import app.databinding.RadarItemBinding;
import app.recent.RecentViewModel;
import app.model.Typed;
import click.DebouncedClickListener;
import home.document.HomeDocumentAdapter;
import pdf.listitem.SwitchItem;
import pdf.listitem.TextItem;

import cn.norvavio.pdf.document.R;

import java.util.List;

public class DocumentListAdapter extends HomeDocumentAdapter {
    private RecentViewModel viewModel;

    public DocumentListAdapter(FragmentActivity activity, RecentViewModel viewModel) {
        super(activity);
        this.viewModel = viewModel;
    }

    @Override
    protected void bindPromptItem(RadarItemBinding holder, final TextItem item, List<Object> payloads) {
        super.bindPromptItem(holder, item, payloads);
        if (item != null) {
            // Matching is by displayed title text, so any title that matches none of these strings
            // gets the generic folder icon.
            if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_pdf_label))) {
                holder.radarIcon.setImageResource(R.drawable.pdf_folder_phone_icon);
            } else if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_file_look_title))) {
                holder.radarIcon.setImageResource(R.drawable.pdf_folder_phone_icon);
            } else if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_sdcard))) {
                holder.radarIcon.setImageResource(R.drawable.pdf_folder_external_icon);
            } else {
                holder.radarIcon.setImageResource(R.drawable.pdf_folder_file_icon);
            }
            List<Typed> list = getSectionItems(1);
            if (list != null) {
                // The row at index size-1 has no divider; an item not found gives -1, so its
                // divider stays visible.
                int index = list.indexOf(item);
                holder.line.setVisibility(index >= list.size() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void bindMoreItem(IconTextBinding holder, SwitchItem item) {
        if (item != null) {
            // An enabled switch shows 0° and the "more" label; a disabled one is rotated 180° and
            // shows the expand label.
            holder.iconView.setRotation(item.getEnabled() ? 0f : 180f);
            holder.labelText.setText(item.getEnabled() ? R.string.public_more : R.string.home_radar_folder_header_more_expand);
            holder.getRoot().setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (viewModel != null) {
                        // Only the flag is flipped here; the fragment's observer performs the
                        // rebuild.
                        viewModel.expanded.set(!viewModel.expanded.get());
                    }
                }
            });
        }
    }

    /**
     * bindData calls this on every bind because the adapter instance can outlive a bind.
     */
    public void setViewModel(RecentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
