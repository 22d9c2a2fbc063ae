/*
 * Binds the recent-documents list rows on top of DocumentListAdapter: folder prompt rows that open
 * a sub-list screen, a more/expand toggle row, and title and filter rows whose text is set after
 * the base binding. The toggle only flips RecentViewModel.expanded, and redrawing the list is left
 * to whatever observes that flag.
 */
package app.recent;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.databinding.IconTextBinding;
import app.databinding.RadarItemBinding;
import app.databinding.RelativeTextBinding;
import app.databinding.ThreeColumnBinding;
import app.log.Logger;
import app.model.Typed;

import cn.norvavio.pdf.document.R;

import click.DebouncedClickListener;

import filebrowse.item.DocumentListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import pdf.listitem.FilterItem;
import pdf.listitem.SwitchItem;
import pdf.listitem.TextItem;
import pdf.listitem.TitleItem;

import java.util.List;

public final class RecentAdapter extends DocumentListAdapter {
    private RecentViewModel viewModel;

    public RecentAdapter(FragmentActivity activity, RecentViewModel viewModel) {
        super(activity);
        this.viewModel = viewModel;
    }

    @Override
    protected void bindPromptItem(RadarItemBinding binding, final TextItem item, List<Object> payloads) {
        List<Typed> radarItems = getSectionItems(1);
        if (item == null) {
            return;
        }
        binding.titleText.setText(item.title);

        binding.radarIcon.setImageResource(R.drawable.pdf_folder_file_icon);
        // Clicks are debounced; each one logs the folder title, then opens the sub-list route with
        // subtitle as the path and title as the screen title.
        binding.getRoot().setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                Analytics.trackWithParam("app_frame", "recentRec", item.title);
                ARouter.getInstance().build("/document/recently/sub/activity")
                        .withString("path", item.subtitle)
                        .withString("title_name", item.title)
                        .navigation(v.getContext());
            }
        });
        if (radarItems != null) {
            int pos = radarItems.indexOf(item);
            // Hides the divider under the last row of section 1: with 3 rows, index 2 gives 2 >= 2
            // and GONE, and index 0 gives VISIBLE. An empty section also gives GONE.
            binding.line.setVisibility(pos >= radarItems.size() - 1 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    protected void bindMoreItem(IconTextBinding binding, SwitchItem item) {
        if (item == null) {
            return;
        }
        // Enabled shows the arrow unrotated with the more label; disabled turns it 180 degrees and
        // shows the expand label.
        binding.iconView.setRotation(item.getEnabled() ? 0 : 180);
        binding.labelText.setText(item.getEnabled() ?
                R.string.public_more : R.string.home_radar_folder_header_more_expand);
        binding.getRoot().setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                viewModel.expanded.set(!viewModel.expanded.get());
            }
        });
    }

    @Override
    protected void bindNonPromptItem(RelativeTextBinding binding, TitleItem item) {
        // The base binding runs first, even for a null item, and the insert text is then
        // overwritten with the item's text.
        super.bindNonPromptItem(binding, item);
        if (item == null) {
            return;
        }
        binding.insertText.setText(item.getText());
    }

    @Override
    protected void bindSeparatorItem(ThreeColumnBinding binding, FilterItem item, List<Object> payloads) {
        super.bindSeparatorItem(binding, item, payloads);
        if (item == null) {
            return;
        }
        Logger.info("RecentlyAdapter", "conversionPrompt ()>   data.leftString =" + item.key);
        // The left column shows the filter key, the same value logged just above.
        binding.leftText.setText(item.key);
    }
}
