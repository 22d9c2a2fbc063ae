/*
 * Drives the home screen's list rows for the tools strip, folder shortcuts, the label header and
 * the radar row, each bound by its own bind method that the BaseDocumentAdapter calls. Folder rows
 * open the matching browser or cloud screen, chosen by comparing the row's display name with
 * localized strings. Label selection lives in the base class's label filter, which this adapter
 * changes in three ways: a local broadcast receiver registered in the constructor, the "clear
 * filter" action, and the label filter screen launched with request code 1. The owner must call
 * unregisterReceiver when finished, because registration is tied to the application context and
 * outlives the screen.
 */
package cn.norvavio.pdf.document.fileBrowse.homeDocument;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.TintContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.ToolsGroupBinding;
import app.databinding.RadarItemBinding;
import app.databinding.RadarItemBindingBase;
import app.databinding.ThreeColumnBinding;
import cn.norvavio.pdf.document.item.model.FolderEntryItem;
import cn.norvavio.pdf.document.item.model.HomeLabelItem;
import cn.norvavio.pdf.document.item.model.HomeRadarItem;
import cn.norvavio.pdf.document.item.model.ToolsGroupModel;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.document.label.FavoriteAndLabelsActivity;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterActivity;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import app.storage.StorageHelper;
import cn.norvavio.pdf.share.listener.SafeClickListener;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.TextUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseDocumentAdapter {
    /**
     * Supplied by the owning fragment through setClickListener and called only after the "clear
     * filter" text has emptied the selected labels. It may be null, in which case only the labels
     * are cleared.
     */
    private SafeClickListener clickListener;

    /**
     * One shared instance serves as the click handler for every bind of the label header's
     * right-hand text, so rebinding does not create new listeners. Clicks are ignored while the
     * list is in select mode.
     */
    private SafeClickListener labelFilterClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (isInSelectMode()) {
                return;
            }

            EventTracker2.getInstance().track(87);
            EventTracker.track("app_frame", "label",
                    R.string.als_label_filter_recent);
            // Request code 1 is the one that HomeFragment.onActivityResult checks when it reads
            // the returned "select_labels" list back into the filter.
            LabelFilterActivity.start(activity, (ArrayList<String>) getLabelFilter().getSelectedLabels(), 1);
        }
    };

    // Keeps the selected labels in sync when a label is renamed or deleted.
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes the filter's own list in place instead of a copy, so the change is seen by
            // the next filtering pass. With no labels selected, no rename or delete can affect
            // anything.
            List<String> mSelectedLabels = getLabelFilter().getSelectedLabels();
            if (mSelectedLabels.isEmpty()) {
                return;
            }

            boolean isDelete =
                    intent.getBooleanExtra("_tag_delete",
                            false);
            String oldName =
                    intent.getStringExtra("_tag_origin_name");
            String newName = intent.getStringExtra("_tag_rename");
            // A rename removes the old name and appends the new one, so its position changes. For
            // example, with [A, B] selected, renaming A to C gives [B, C], while deleting A gives
            // [B]. An empty new name acts like a delete.
            if (!TextUtils.isEmpty(oldName) && mSelectedLabels.contains(oldName)) {
                mSelectedLabels.remove(oldName);
                if (isDelete) {
                    return;
                }
                if (TextUtils.isEmpty(newName)) {
                    return;
                }
                mSelectedLabels.add(newName);
            }
        }
    };

    /**
     * Inside AppCompat views, a view's context can be a TintContextWrapper instead of the
     * Activity. Only one wrapper level is unwrapped. Any other non-Activity context gives null,
     * which leaves the converter method unset in bindFolderEntry.
     */
    private Activity unwrapActivity(Context context) {
        if (context instanceof TintContextWrapper) {
            context = ((TintContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }


    /**
     * The receiver is registered on the application-scoped LocalBroadcastManager under
     * "_tag_intent". Each instance must be balanced by unregisterReceiver, which
     * HomeFragment.onDestroy calls.
     */
    public HomeAdapter(FragmentActivity context, boolean isInExternal) {
        super(context, isInExternal);
        LocalBroadcastManager.getInstance(context.getApplication())
                .registerReceiver(deleteReceiver, new IntentFilter("_tag_intent"));
    }

    @Override
    protected void bindToolsGroup(ToolsGroupBinding binding, ToolsGroupModel item, List<Object> payloads) {
        List<ToolsGroupModel.ToolItem> data = item.getToolItems();
        // Every bind rebuilds the rows from scratch. Clearing first keeps rebinds and payload
        // updates from adding a second copy of every tool.
        binding.container.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(binding.container.getContext());
        for (int i = 0; i < data.size(); i++) {
            ToolsGroupModel.ToolItem itemData = data.get(i);
            View toolsGroupItem =
                    layoutInflater.inflate(R.layout.item_tools_group, binding.container, false);
            toolsGroupItem.setOnClickListener(itemData.clickListener);
            TextView textView = toolsGroupItem.findViewById(R.id.item_tools_group_tv);
            textView.setText(itemData.title);
            ImageView imageView = toolsGroupItem.findViewById(R.id.item_tools_group_icon);
            String url = itemData.iconUrl;
            // Only values starting with "http" (which also covers https) are loaded remotely, with
            // iconRes as the placeholder. Null or other values fall back to the bundled resource
            // alone.
            if (url != null && url.startsWith("http")) {
                ImageLoader.loadUrlWithPlaceholder(binding.container.getContext(), itemData.iconUrl, imageView,
                        itemData.iconRes);
            } else {
                imageView.setImageResource(itemData.iconRes);
            }
            ImageView iv = toolsGroupItem.findViewById(R.id.item_tools_group_iv);
            // The extra badge image is shown only for tools whose tier is FREE and is hidden for
            // every other tier.
            iv.setVisibility(itemData.tier == ToolsGroupModel.ToolTier.FREE ? View.VISIBLE
                    : View.GONE);

            binding.container.addView(toolsGroupItem);
        }

    }

    @Override
    protected void bindFolderEntry(RadarItemBinding binding, FolderEntryItem item,
            List<Object> payloads) {
        if (item == null) {
            return;
        }
        binding.titleText.setText(item.name);
        // Rows carry no type id, so the click handler works out the destination from item.name.
        // The name must therefore equal the current localized resource text exactly, or the click
        // does nothing.
        binding.getRoot().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Activity activity = unwrapActivity(v.getContext());
                String method = null;
                // The "_converter_method" extra of the hosting activity is passed on to the
                // browsing screens. It stays null when no Activity can be found.
                if (activity != null) {
                    method = activity.getIntent().getStringExtra("_converter_method");
                }

                if (TextUtils.equals(item.name, v.getResources()
                        .getString(R.string.home_mobile_directory_title))) {
                    EventTracker2.getInstance().track(2);
                    // In external mode the phone browser opens in choose mode, and in that mode
                    // the second tracking event is not sent.
                    if (isInExternal) {
                        PhoneDocumentActivity.startChooseMode(v.getContext(), method);
                    } else {
                        EventTracker2.getInstance().track(175);
                        PhoneDocumentActivity.start(v.getContext(), method);
                    }


                } else if (TextUtils.equals(item.name, v.getResources()
                        .getString(R.string.favorite_label_document_title_text))) {
                    FavoriteAndLabelsActivity.launch(v.getContext());
                    EventTracker2.getInstance().track(3);
                } else if (TextUtils.equals(item.name, v.getResources()
                        .getString(R.string.home_sdcard))) {
                    // Without a persisted storage URI, API 21 and above first go to the permission
                    // screen. Below API 21 the check is skipped and browsing starts directly, in
                    // choose mode when isInExternal is set.
                    if (StorageHelper.restorePersistedUri(v.getContext().getApplicationContext()) == null
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ExternalPermissionActivity.start(v.getContext().getApplicationContext());

                    } else {
                        EventTracker2.getInstance().track(11);
                        if (isInExternal) {
                            ExternalDocumentActivity.startChooseMode(v.getContext(), method);
                        } else {
                            ExternalDocumentActivity.start(v.getContext(), method);
                        }
                    }
                }

                // This chain for the cloud entries is separate from the local-folder chain above
                // it. Each cloud branch first checks the network and returns early when it is
                // unavailable, before sending its tracking event.
                if (TextUtils.equals(item.name,
                        v.getResources().getString(R.string.public_wps_cloud_title))) {
                    if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
                        return;
                    }

                    EventTracker2.getInstance().track(4);
                    // An empty user id means no one is signed in, so login is requested with code
                    // 10003 instead of opening the cloud drive.
                    if (TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
                        EventTracker.track("Center", "login",
                                R.string.als_wps_pdf_user_login_login_path_all_doc_folder_wps_cloud);
                        LoginHelper.loginForResult(activity,
                                10003);
                    } else {
                        // Every cloud entry opens the same routed activity. Only the integer
                        // "cloud_type" extra differs: 0, 3, 1 or 2 by entry.
                        ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity")
                                .withInt("cloud_type", 0)
                                .navigation(v.getContext());
                    }
                } else if (TextUtils.equals(item.name,
                        v.getResources().getString(R.string.public_documents_drop_box_title))) {
                    if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
                        return;
                    }

                    EventTracker2.getInstance().track(7);
                    ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity")
                            .withInt("cloud_type", 3)
                            .navigation(v.getContext());
                } else if (TextUtils.equals(item.name,
                        v.getResources().getString(R.string.public_documents_google_drive_title))) {
                    if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
                        return;
                    }

                    EventTracker2.getInstance().track(5);
                    ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity")
                            .withInt("cloud_type", 1)
                            .navigation(v.getContext());
                } else if (TextUtils.equals(item.name,
                        v.getResources().getString(R.string.public_documents_one_drive_title))) {
                    if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
                        return;
                    }

                    EventTracker2.getInstance().track(6);
                    ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity")
                            .withInt("cloud_type", 2)
                            .navigation(v.getContext());
                }
            }
        });

    }

    @Override
    protected void bindLabelItem(ThreeColumnBinding binding, HomeLabelItem item, List<Object> payloads) {
        if (item == null) {
            return;
        }
        // A null or empty payload means a full bind, which is treated as both the TITLE and FILTER
        // payloads. Partial updates depend on position: index 0 can only trigger the title and
        // index 1 only the filter controls.
        if (payloads == null || payloads.isEmpty()) {
            payloads = new ArrayList<>();
            payloads.add(HomeLabelItem.TYPE_TITLE);
            payloads.add(HomeLabelItem.TYPE_FILTER);
        }

        // Payloads are compared through their string form, so Integer or String payloads both
        // work. Text that cannot be parsed becomes Integer.MIN_VALUE.
        if (TextUtil.parseInt(payloads.get(0).toString(), Integer.MIN_VALUE)
                == HomeLabelItem.TYPE_TITLE) {
            if (!TextUtils.isEmpty(item.title)) {
                binding.leftText.setText(item.title);
            }
        }

        // A single-element payload stops here, so it can refresh the title but never the filter or
        // label controls.
        if (payloads.size() <= 1) {
            return;
        }
        if (TextUtil.parseInt(payloads.get(1).toString(), Integer.MIN_VALUE)
                == HomeLabelItem.TYPE_FILTER) {
            // showFilter is true when labels are selected, as set by HomeFragment.onDataLoaded.
            // The visible text then acts as a "clear filter" action.
            if (item.showFilter) {
                binding.right1Text.setVisibility(View.VISIBLE);
                binding.lineView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.filterText)) {
                    binding.right1Text.setText(item.filterText);
                }
                binding.right1Text.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        if (isInSelectMode()) {
                            return;
                        }

                        // The selection is cleared before the owner is notified, so the
                        // filterChanged flag set by the owner's listener already sees an empty
                        // selection.
                        getLabelFilter().setSelectedLabels((List<String>) null);
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });
            } else {
                binding.right1Text.setVisibility(View.GONE);
                binding.lineView.setVisibility(View.GONE);
            }
            if (item.showLabel) {
                binding.right2Text.setVisibility(View.VISIBLE);
                binding.right2Text.setOnClickListener(labelFilterClickListener);
                if (!TextUtils.isEmpty(item.labelText)) {
                    binding.right2Text.setText(item.labelText);
                }

                // Integer.MIN_VALUE in iconRes means no icon was configured. In that case the text
                // keeps whatever compound drawable it already had.
                if (item.iconRes != Integer.MIN_VALUE) {
                    Drawable drawable = activity.getResources().getDrawable(item.iconRes);
                    // setTintList exists only from API 21. On older versions the icon keeps its
                    // own colors while the text color still follows item.selected.
                    if (DeviceUtils.isAtLeastLollipop()) {
                        drawable.setTintList(activity.getResources().getColorStateList(
                                item.selected ? R.color.public_theme_blue_select : R.color.public_theme_gray));
                    }
                    binding.right2Text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                            null);
                }
                binding.right2Text.setTextColor(activity.getResources().getColor(
                        item.selected ? R.color.public_theme_blue_select : R.color.public_theme_gray));
            } else {
                binding.right2Text.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void bindRadarItem(RadarItemBindingBase binding, HomeRadarItem item, List<Object> payloads) {
        if (item == null) {
            return;
        }
        // The enabled state is recomputed from the global flag on every bind, replacing whatever
        // value the item had. This lets a click elsewhere, or HomeFragment.configure, change the
        // indicator on the next rebind.
        item.enabled = AppConfig.getInstance().hasNewRadarFile();
        binding.titleView.setText(item.title);
        binding.bottomDivider.setVisibility(item.enabled ? View.VISIBLE : View.INVISIBLE);
        binding.receiveNewIcon.setVisibility(item.enabled ? View.VISIBLE : View.GONE);
        binding.getRoot().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                RecentlyDocumentActivity.start(v.getContext());
                // Clearing the flag after opening the recent screen means the next bind shows the
                // row without the "new" icon and bottom divider.
                AppConfig.getInstance().setHasNewRadarFile(false);

                EventTracker.track("app_frame", "recentRec",
                        R.string.als_recent_rec_path);
                EventTracker2.getInstance().track(172);
            }
        });
        binding.leftDivider.setVisibility(item.showIndicator ? View.VISIBLE : View.GONE);
        // The subtitle is written only when there is a new file. When there is none, its view is
        // GONE and keeps its old text.
        if (!item.enabled) {
            return;
        }
        binding.receiveNewIcon.setText(item.subtitle);
    }


    public void setClickListener(SafeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Must be called once when the owner is destroyed. Otherwise the application-level broadcast
     * manager keeps a reference to this adapter.
     */
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(activity.getApplication()).unregisterReceiver(deleteReceiver);
    }

}
