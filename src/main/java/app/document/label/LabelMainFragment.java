/*
 * Shows label tags in a list, each row with the tag name and, when the tag has files, the file
 * count. The adapter is created in onViewCreated. On each onResume the fragment calls
 * LabelManager.removeMissingFiles and then queries tags with a null file, and the result replaces
 * the adapter's items through updateTagList. Clicking a row opens LabelResultActivity for that tag
 * name.
 */
package app.document.label;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.EmptyStubBaseBinding;
import app.databinding.ImageTextBinding;
import app.label.LabelManager;
import app.ui.base.BaseBindingFragment;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public final class LabelMainFragment extends BaseBindingFragment<EmptyStubBaseBinding> {
    private LabelTagAdapter tagAdapter;

    public static LabelMainFragment newInstance() {
        return new LabelMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        LabelManager.removeMissingFiles(getContext());
        // This relies on tagAdapter already existing; the fragment lifecycle runs onViewCreated
        // before onResume.
        LabelManager.queryTagsForFile(getContext(), null, this::updateTagList);
    }

    private void updateTagList(List<LabelTagItem> tagItems) {
        // Clears and refills the list, then redraws every row, so rows the query no longer returns
        // disappear.
        tagAdapter.getItems().clear();
        tagAdapter.getItems().addAll(tagItems);
        tagAdapter.notifyDataSetChanged();
    }

    public static void openLabelMain(Context context) {
        // Navigates by route path through ARouter, using the push_right animations for the
        // transition.
        ARouter.getInstance().build("/label/main/activity")
                .withTransition(cn.norvavio.pdf.share.R.anim.push_right_in, cn.norvavio.pdf.share.R.anim.push_right_out)
                .navigation(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(tagAdapter = new LabelTagAdapter(getActivity()));
        binding.recyclerView.setEmptyView(binding.emptyStub.getViewStub());
    }

    class LabelTagAdapter extends BindingRecyclerAdapter<LabelTagItem, ImageTextBinding> implements BindingRecyclerAdapter.ItemEventListener<LabelTagItem> {

        LabelTagAdapter(Context context) {
            super(context, R.layout.activity_label_main_item);
            setItemEventListener(this);
        }

        @Override
        public void bindItem(ImageTextBinding binding, LabelTagItem item, int position) {
            // For example, a tag named Work with three files shows as Work, a tab, then (3); with
            // no files only Work is shown.
            StringBuilder displayName = new StringBuilder(item.getTagName());
            List<LabelFileItem> files = item.getFiles();
            if (!files.isEmpty()) {
                displayName.append("\t(").append(files.size()).append(")");
            }
            binding.textView.setText(displayName.toString());
        }

        @Override
        public void onItemClick(LabelTagItem item, View v, int pos) {
            // The tag name is the only data passed to LabelResultActivity.
            LabelResultActivity.start(v.getContext(), item.getTagName());
        }

        @Override
        public void onItemLongClick(LabelTagItem item, View v, int pos) {

        }
    }
}
