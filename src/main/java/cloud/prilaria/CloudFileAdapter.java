/*
 * Binds cloud file entries to list rows and turns row clicks into folder or file callbacks. Each
 * bound row gets a fresh CloudFileItemViewModel that wraps the item and the activity, with this
 * adapter as its click listener. onItemClicked then routes by item.isFolder() to the
 * ItemActionListener given through setListener.
 */
package cloud.prilaria;

import android.view.View;

import app.cloud5.CloudFile;

import cloud.garralia.CloudFileItemViewModel;

import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.lang.ref.SoftReference;

import cloudbinding.CloudDocumentFileItemBinding;

public class CloudFileAdapter extends BindingRecyclerAdapter<CloudFile, CloudDocumentFileItemBinding> implements
        CloudFileItemViewModel.ItemClickListener {
    private ItemActionListener listener2;
    /**
     * Held as a soft reference, so get() can return null once the activity has been reclaimed;
     * bindItem passes whatever get() returns to the item view model.
     */
    private SoftReference<BaseActivity> activityRef;

    public CloudFileAdapter(BaseActivity activity) {
        super(activity, R.layout.cloud_prilaria_file_item_layout);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    public void bindItem(CloudDocumentFileItemBinding binding, CloudFile item, int position) {
        if (activityRef != null) {
            CloudFileItemViewModel vm = new CloudFileItemViewModel(activityRef.get(), item);
            binding.setViewModel(vm);
            vm.setListener(this);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void onItemClicked(CloudFile item, View more) {
        // With no listener set, row clicks are dropped without effect.
        if (listener2 != null) {
            if (item.isFolder()) {
                listener2.onFolderClicked(item, more);
            } else {
                listener2.onFileClicked(item, more);
            }
        }
    }

    public interface ItemActionListener {
        void onFolderClicked(CloudFile item, View more);

        void onFileClicked(CloudFile item, View more);
    }
}
