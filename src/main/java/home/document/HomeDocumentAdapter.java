/*
 * A home-screen document list adapter that fills the base adapter's row hooks. They cover
 * navigation entries for local storage, labels, SD card and cloud drives; a recent-documents entry
 * with a "new" badge; an empty-state block stretched to the bottom of the screen; a header row;
 * and a filter row with clear and label-filter buttons. Shared list state, such as choose mode,
 * selected tags and the selected label, comes from the base class's getListState(). A local
 * broadcast receiver is registered in the constructor to keep the selected tags in step with tag
 * renames and deletions, and unregisterTagReceiver must be called to remove it. Filter-row clicks
 * do nothing in edit mode.
 */
package home.document;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.TintContextWrapper;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.databinding.EmptyViewBinding;
import app.databinding.ItemTitleBinding;
import app.databinding.RadarItemBinding;
import app.databinding.RadarItemBindingBase;
import app.databinding.ThreeColumnBinding;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.storage.StorageHelper;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.document.label.FavoriteAndLabelsActivity;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterActivity;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.TextUtil;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;

import click.DebouncedClickListener;

import com.alibaba.android.arouter.launcher.ARouter;

import filebrowse.item.DocumentListAdapter;

import pdf.listitem.FilterItem;
import pdf.listitem.ProgressItem;
import pdf.listitem.RangeItem;
import pdf.listitem.SelectionItem;
import pdf.listitem.TextItem;

import java.util.ArrayList;
import java.util.List;

public class HomeDocumentAdapter extends DocumentListAdapter {

    /**
     * Handles "_tag_intent" broadcasts. If the origin tag is selected, it is removed, and the
     * renamed tag is added unless the delete flag is set or the new name is empty. For example,
     * selected [work, home] with origin "work" and rename "office" becomes [home, office]. The
     * list returned by getSelectedTags is changed in place.
     */
    private BroadcastReceiver tagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<String> selectedTags = getListState().getSelectedTags();
            // An empty selection has nothing to update, so the broadcast is ignored.
            if (!selectedTags.isEmpty()) {
                boolean delete = intent.getBooleanExtra("_tag_delete", false);
                String origin = intent.getStringExtra("_tag_origin_name");
                String rename = intent.getStringExtra("_tag_rename");
                if (!TextUtils.isEmpty(origin) && selectedTags.contains(origin)) {
                    selectedTags.remove(origin);
                    if (!delete && !TextUtils.isEmpty(rename)){
                        selectedTags.add(rename);
                    }
                }
            }
        }
    };

    public HomeDocumentAdapter(FragmentActivity activity) {
        super(activity);
        // Registered on the application-level LocalBroadcastManager. unregisterTagReceiver removes
        // it from the same instance.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplication());
        localBroadcastManager.registerReceiver(tagReceiver, new IntentFilter("_tag_intent"));
    }

    @Override
    protected void bindPromptItem(RadarItemBinding binding, TextItem item, List<Object> payloads) {
        if (item == null)
            return;
        binding.titleText.setText(item.title);
        binding.getRoot().setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // When the view's context is neither an Activity nor a TintContextWrapper around
                // one, the adapter's own activity is used.
                Activity activity = getActivityFromContext(v.getContext());
                // Falls back to the adapter's activity when the view's context cannot be unwrapped
                // to one.
                if (activity == null) activity = HomeDocumentAdapter.this.activity;
                // The launching intent's "_converter_method" extra is forwarded to the phone and
                // SD card browsers. It is null when no activity is available.
                final String converterMethod = activity != null ?
                        activity.getIntent().getStringExtra("_converter_method") : null;
                // Local destinations are matched in this chain. The cloud entries below form a
                // second, separate chain, and both chains are checked on every click.
                if (TextUtils.equals(item.title,
                        v.getResources().getString(R.string.home_mobile_directory_title))) {
                    EventLogger.getInstance().logAppFrameAllDocClick(2);
                    // In choose mode, the phone browser opens in its choosing variant, and the
                    // extra document-click event is skipped.
                    if (getListState().isChooseMode()) {
                        PhoneDocumentActivity.startChooseMode(v.getContext(), converterMethod);
                    } else {
                        EventLogger.getInstance().logDocumentClick(175);
                        PhoneDocumentActivity.start(v.getContext(), converterMethod);
                    }

                } else if (TextUtils.equals(item.title,
                        v.getResources().getString(R.string.favorite_label_document_title_text))) {
                    FavoriteAndLabelsActivity.launch(v.getContext());
                    EventLogger.getInstance().logAppFrameAllDocClick(3);
                } else if (TextUtils.equals(item.title, v.getResources().getString(R.string.home_sdcard))) {
                    // Without a restored persisted SD card URI, the user is sent to the permission
                    // screen first, using the application context.
                    if(StorageHelper.restorePersistedUri(v.getContext().getApplicationContext())==null){
                        ExternalPermissionActivity.start(v.getContext().getApplicationContext());
                    } else{
                        EventLogger.getInstance().logAppFrameAllDocClick(11);
                        if (getListState().isChooseMode()){
                            ExternalDocumentActivity.startChooseMode(v.getContext(), converterMethod);
                        }else{
                            ExternalDocumentActivity.start(v.getContext(), converterMethod);
                        }
                    }
                }

                if (TextUtils.equals(item.title,
                        v.getResources().getString(R.string.public_wps_cloud_title))) {
                    // Each cloud entry first checks the network, which may notify the user, and
                    // stops when there is no connection.
                    if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
                        return;
                    }
                    EventLogger.getInstance().logAppFrameAllDocClick(4);
                    // The cloud_type 0 entry opens the drive only when a stored session id exists.
                    // Otherwise it starts a login for result with request code 10003.
                    if (!TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
                        ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity")
                                .withInt("cloud_type", 0).navigation(v.getContext());
                    } else {
                        Analytics.trackWithResource("Center", "login", R.string.als_wps_pdf_user_login_login_path_all_doc_folder_wps_cloud);
                        LoginHelper.loginForResult(activity, 10003);
                    }
                } else if (TextUtils.equals(item.title,
                        v.getResources().getString(R.string.public_documents_drop_box_title))) {
                    if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
                        return;
                    }
                    EventLogger.getInstance().logAppFrameAllDocClick(7);
                    // The remaining cloud entries differ only in their cloud_type extra (3, 1 and
                    // 2) and in their logged event number.
                    ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity")
                            .withInt("cloud_type", 3).navigation(v.getContext());
                } else if (TextUtils.equals(item.title,
                        v.getResources().getString(R.string.public_documents_google_drive_title))) {
                    if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
                        return;
                    }
                    EventLogger.getInstance().logAppFrameAllDocClick(5);
                    ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity")
                            .withInt("cloud_type", 1).navigation(v.getContext());
                } else if (TextUtils.equals(item.title, v.getResources()
                        .getString(R.string.public_documents_one_drive_title))) {
                    if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
                        return;
                    }
                    EventLogger.getInstance().logAppFrameAllDocClick(6);
                    ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity")
                            .withInt("cloud_type", 2).navigation(v.getContext());
                }
            }
        });
    }

    @Override
    protected void bindRadarItem(RadarItemBindingBase binding, SelectionItem item, List<Object> payloads) {
        if (item == null)
            return;
        // The badge state is taken from the preference on every bind, overwriting whatever the
        // item carried.
        item.checked = AppPreferences.getInstance().isRecentlyIconEnabled();

        binding.titleView.setText(item.position);

        // 显示隐藏自定义的"已更新"控件
        binding.bottomDivider.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
        binding.receiveNewIcon.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        // Opening the recent list turns the preference off, so the badge is hidden the next time
        // this row is bound.
        binding.getRoot().setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                RecentlyDocumentActivity.start(v.getContext());
                AppPreferences.getInstance().setRecentlyIconEnabled(false);
                Analytics.trackWithResource("app_frame", "recentRec", R.string.als_recent_rec_path);
                EventLogger.getInstance().logHomeClick(172);
            }
        });
        // The left divider is shown only for enabled items.
        binding.leftDivider.setVisibility(!item.enabled ? View.GONE : View.VISIBLE);
        // The badge text is set only when the badge is shown.
        if (item.checked) {
            binding.receiveNewIcon.setText(item.label);
        }
    }

    @Override
    protected void bindGrayItem(ViewDataBinding binding, RangeItem item, List<Object> payloads) {
        if (item == null || binding == null)
            return;

        // The binding must be an EmptyViewBinding here, otherwise the cast throws
        // ClassCastException.
        EmptyViewBinding emptyBinding = (EmptyViewBinding) binding;
        emptyBinding.mEmptyContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the sizing runs on a single pre-draw pass.
                emptyBinding.mEmptyContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    ViewGroup.LayoutParams layoutParams = emptyBinding.mEmptyContainer.getLayoutParams();
                    Context context = emptyBinding.mEmptyContainer.getContext();
                    if (layoutParams != null && context != null) {
                        Activity activity = getActivityFromContext(context);
                        int[] ints = PdfUtils.getViewLocation(emptyBinding.mEmptyContainer, activity);
                        // Stretches the block from its top on screen to the bottom of the display.
                        // For example, a display height of 2340 with the container at y 900 gives
                        // a height of 1440.
                        layoutParams.height = DisplayUtil.getDisplayHeight(context) - ints[1];
                        emptyBinding.mEmptyContainer.setLayoutParams(layoutParams);
                        emptyBinding.mSpace.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    //ignore
                }
                // The image and texts are set inside the callback, after the sizing attempt,
                // whether or not that attempt threw.
                emptyBinding.mEmptyImage.setImageResource(item.getProgress());
                emptyBinding.mEmptyMsg.setText(item.getTitle());
                emptyBinding.mEmptyTitle.setText(item.getDescription());
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    @Override
    protected void bindEmptyItem(ItemTitleBinding binding, ProgressItem item) {
        // After the base binding, the title gets a white background and a fixed height from a
        // dimension resource. The height is applied once, on the next pre-draw.
        super.bindEmptyItem(binding, item);
        binding.titleView.setBackgroundColor(Color.WHITE);
        binding.titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = binding.titleView.getLayoutParams();
                if (layoutParams != null)
                    layoutParams.height = ResourceUtils.getDimensionPx(R.dimen.public_document_title_default_height);
                binding.titleView.setLayoutParams(layoutParams);
                return true;
            }
        });
    }

    @Override
    protected void bindSeparatorItem(ThreeColumnBinding binding, FilterItem item, List<Object> payloads) {
        if (item == null)
            return;

        // A full bind has no payloads, so both update flags are supplied and the whole row is
        // bound. A partial update rebinds only the parts its flags name.
        if (payloads == null || payloads.isEmpty()) {
            payloads = new ArrayList<>();
            payloads.add(FilterItem.counter);
            payloads.add(FilterItem.pageSize);
        }

        // Each payload is parsed from its string form, and a non-numeric value becomes
        // Integer.MIN_VALUE, so it never matches. The first payload must be the counter flag for
        // the left text to update.
        if (TextUtil.parseInt(payloads.get(0).toString(), Integer.MIN_VALUE) == FilterItem.counter) {
            if (!TextUtils.isEmpty(item.key)) {
                binding.leftText.setText(item.key);
            }
        }

        // The right-hand buttons are rebound only when a second payload equal to the pageSize flag
        // is present. A partial update must therefore list the counter flag first.
        if (payloads.size() > 1) {
            if(TextUtil.parseInt(payloads.get(1).toString(), Integer.MIN_VALUE) == FilterItem.pageSize) {
                // A selected item shows the clear button and its divider. Outside edit mode,
                // clicking it clears the selected label and forwards the click to
                // onActionClickListener, if one is set.
                if (item.selected) {
                    binding.right1Text.setVisibility(View.VISIBLE);
                    binding.lineView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.clearLabel)) {
                        binding.right1Text.setText(item.clearLabel);
                    }
                    binding.right1Text.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        protected void onDebouncedClick(View v) {
                            if (isEditMode()){
                                return;
                            }

                            getListState().setSelectedLabel(null);
                            if (onActionClickListener != null) {
                                onActionClickListener.onClick(v);
                            }
                        }
                    });
                } else {
                    binding.right1Text.setVisibility(View.GONE);
                    binding.lineView.setVisibility(View.GONE);
                }


                // A visible item shows the label-filter button, which uses the shared
                // labelFilterClickListener.
                if (item.visible) {
                    binding.right2Text.setVisibility(View.VISIBLE);
                    binding.right2Text.setOnClickListener(labelFilterClickListener);

                    if (!TextUtils.isEmpty(item.value)) {
                        binding.right2Text.setText(item.value);
                    }
                    // Integer.MIN_VALUE means no icon. Otherwise sortOrder is a drawable resource,
                    // tinted blue when expanded and grey when not, but only where
                    // DeviceUtil.isSupported() holds.
                    if (item.sortOrder != Integer.MIN_VALUE) {
                        Drawable drawable = activity.getResources().getDrawable(item.sortOrder);
                        if (DeviceUtil.isSupported()) {
                            drawable.setTintList(activity.getResources().getColorStateList(item.expanded ?
                                    R.color.public_theme_blue_select : R.color.public_theme_gray));
                        }
                        binding.right2Text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    binding.right2Text.setTextColor(activity.getResources().getColor(item.expanded ?
                            R.color.public_theme_blue_select :
                            R.color.public_theme_gray));
                } else {
                    binding.right2Text.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Set through setClickListener. It may be null, which the clear button checks for.
     */
    private DebouncedClickListener onActionClickListener;
    /**
     * Shared by every filter row. Outside edit mode, it opens the label filter with the selected
     * tags and request code 1. The cast needs getSelectedTags to return an ArrayList, otherwise it
     * throws ClassCastException.
     */
    private DebouncedClickListener labelFilterClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (isEditMode()) {
                return ;
            }
            EventLogger.getInstance().logAppFrameLabelClick(87);
            Analytics.trackWithResource("app_frame", "label", R.string.als_label_filter_recent);
            LabelFilterActivity.start(activity, (ArrayList<String>) getListState().getSelectedTags(), 1);
        }
    };

    /**
     * Unwraps at most one TintContextWrapper. Any other non-Activity context returns null, so
     * callers must handle null.
     */
    public Activity getActivityFromContext(Context context) {
        Context careContext = context;
        if (careContext instanceof TintContextWrapper) {
            careContext = ((TintContextWrapper) context).getBaseContext();
        }
        if (careContext instanceof Activity) {
            return (Activity) careContext;
        }
        return null;
    }

    /**
     * Must be called once the adapter is no longer used, to pair the registration made in the
     * constructor.
     */
    public void unregisterTagReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplication());
        localBroadcastManager.unregisterReceiver(tagReceiver);
    }

    /**
     * Replaces any earlier listener; passing null stops the clear button from forwarding clicks.
     */
    public void setClickListener(DebouncedClickListener clickListener) {
        onActionClickListener = clickListener;
    }

}
