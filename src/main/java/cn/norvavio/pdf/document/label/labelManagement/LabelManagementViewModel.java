/*
 * Holds the label-editing state for one document path: the file's database record, the tags loaded
 * for it, and observable values the bottom sheet binds. On construction it finds or inserts the
 * file record and fills the adapter with tags. Clicks in the adapter then link or unlink tags only
 * in memory, on shared LabelTagItem and LabelFileItem objects, with at most three tags per file.
 * syncLabelLinks later writes those links through LabelManager and sets fileMissing, which the
 * activity reads as the signal to close. showNewLabelDialog creates a tag with a unique name and
 * inserts it into the list.
 */
package cn.norvavio.pdf.document.label.labelManagement;

import app.databinding.CheckedItemBinding;

import app.dialog.InputAlertDialog;
import app.dialog.InputClickListener;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.label.LabelManager;
import app.log.Logger;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.norvavio.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LabelManagementViewModel extends AndroidViewModel {
    private static final String TAG = "b";

    private final String filePath;
    private final String fromPage;
    private LabelTagAdapter adapter;
    /**
     * Set to true both when the file record cannot be obtained and after a sync finishes; in
     * either case the sheet closes.
     */
    public ObservableBoolean fileMissing = new ObservableBoolean(false);
    /**
     * Set by the first syncLabelLinks call, so repeated taps submit the sync only once.
     */
    private boolean submitting = false;
    /**
     * Written by the activity on each slide; sheetTopOffset holds that offset multiplied by the
     * header height, in pixels.
     */
    public ObservableFloat sheetOffset = new ObservableFloat(0.0f);
    public ObservableInt sheetTopOffset = new ObservableInt(0);

    //region Constructor
    LabelManagementViewModel(Application application, LabelTagAdapter adapter, String path, String fromPage) {
        super(application);
        this.adapter = adapter;
        this.filePath = path;
        this.fromPage = fromPage;
        loadFileLabels(getApplication());
    }

    private void loadFileLabels(final Context context) {
        DatabaseManager.getInstance().submitTask(new DatabaseTask<LabelFileItem>() {
            @Override
            public LabelFileItem runForResult(DatabaseManager dbManager) {
                return LabelManager.findOrInsertFile(dbManager, filePath);
            }

            // A null tag list is treated as empty, and the tags are appended after any items
            // already in the adapter.
            private void addTags(List<LabelTagItem> tags) {
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                adapter.getItems().addAll(tags);
            }

            @Override
            public void forResult(DatabaseManager dbManager, LabelFileItem file) {
                // A null result from findOrInsertFile is reported with a toast and closes the
                // sheet through fileMissing.
                if (file == null) {
                    ToastUtil.show(context, R.string.home_pdf_label_file_fail);
                    fileMissing.set(true);
                } else {
                    // The adapter needs this record before any click or bind, because
                    // findMatchingFile and addTag read its path and its tag list.
                    adapter.file = file;
                    LabelManager.queryTagsForFile(context, filePath, this::addTags);
                }
            }
        });
    }
    //endregion

    //region Create new label dialog
    private void createTag(final Context context, final String tagName) {
        DatabaseManager.getInstance().submitTask(new DatabaseTask<LabelTagItem>() {
            @Override
            public LabelTagItem runForResult(DatabaseManager dbManager) {
                // Names must be unique: an exact TagName match shows a toast and returns null, so
                // nothing is added.
                LabelTagItem existTag = dbManager.getLabelTagItemDao().queryBuilder().where(LabelTagItemDao.Properties.TagName.eq(tagName)).unique();
                if (existTag != null) {
                    ToastUtil.show(context, R.string.home_pdf_label_already_exist);
                    return null;
                }
                LabelTagItem item = new LabelTagItem();
                item.setTagName(tagName);
                // A new tag starts with modify frequency 0 and identical add and modify times.
                item.setModifyFrequency(0L);
                item.setAddTime(System.currentTimeMillis());
                item.setModifyTime(item.getAddTime());

                // A negative row id from the insert counts as failure.
                if (dbManager.getLabelTagItemDao().insert(item) < 0) {
                    ToastUtil.show(context, R.string.home_pdf_label_add_fail);
                    return null;
                }
                Analytics.trackWithParam(
                        "app_frame",
                        "label",
                        context.getResources().getString(R.string.als_label_new_label_name, tagName));
                return item;
            }

            @Override
            public void forResult(DatabaseManager dbManager, LabelTagItem result) {
                // Null means the name already existed or the insert failed; in either case the
                // list stays unchanged.
                if (result != null) {
                    adapter.addTag(result);
                }
            }
        });
    }


    public void showNewLabelDialog(View anchor) {
        final Context context = anchor.getContext();
        Resources res = context.getResources();
        new InputAlertDialog(anchor.getContext())
                .setMessageRes(R.string.home_pdf_label_new)
                .setInputView(null, res.getString(R.string.home_pdf_label_add_input_hint), false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
                .setInput(res.getString(android.R.string.ok), new InputClickListener() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout view, CharSequence input) {
                        createTag(context, input.toString());
                    }
                }, -1)
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        // The analytics event depends on the page that opened the sheet. Recent documents and
        // "MainActivity" share one event, the label result and phone document pages each have
        // their own, and any other value logs nothing. The event fires when the dialog opens,
        // whether or not a tag is then created.
        if (RecentlyDocumentActivity.class.getSimpleName().equals(fromPage) || "MainActivity".equals(fromPage)) {
            Analytics.trackWithResource(
                    "app_frame",
                    "label",
                    cn.norvavio.pdf.share.R.string.als_label_new_label_recent
            );
        } else if (LabelResultActivity.class.getSimpleName().equals(fromPage)) {
            Analytics.trackWithResource(
                    "app_frame",
                    "label",
                    cn.norvavio.pdf.share.R.string.als_label_new_label_label
            );
        } else if (PhoneDocumentActivity.class.getSimpleName().equals(fromPage)) {
            Analytics.trackWithResource(
                    "app_frame",
                    "label",
                    cn.norvavio.pdf.share.R.string.als_label_new_label_phone
            );
        }
    }
    //endregion

    public void syncLabelLinks(final View anchor) {
        if (submitting) {
            return;
        }
        submitting = true;
        final Context context = anchor.getContext();

        DatabaseManager.getInstance().submitTask(new DatabaseTask() {
            @Override
            public Object runForResult(DatabaseManager dbManager) {
                // Each tag's in-memory file list, as edited by onItemClick, decides the outcome: a
                // file with this exact path means attach, otherwise detach. Every listed tag is
                // written, whether or not it changed.
                for (LabelTagItem tagItem : adapter.getItems()) {
                    boolean linked = false;
                    for (LabelFileItem fileItem : tagItem.getFiles()) {
                        if (TextUtils.equals(fileItem.getFullPath(), filePath)) {
                            linked = true;
                            break;
                        }
                    }
                    if (linked) {
                        Bundle logParam = new Bundle();
                        logParam.putString(
                                "data_bundle_dw_path_source_key",
                                tagItem.getTagName());
                        // Only attached tags log event 48 with the tag name.
                        EventLogger.getInstance().logAppFrameLabelName(
                                48,
                                logParam);
                        Logger.debug(TAG, tagItem.getTagName() + " 进行关联 " + filePath);
                        LabelManager.attachTag(context, filePath, tagItem.getTagName(), null);
                    } else {
                        Logger.debug(TAG, tagItem.getTagName() + " 取消关联 " + filePath);
                        LabelManager.detachTag(context, filePath, tagItem.getTagName(), null);
                    }

                }
                return null;
            }

            @Override
            public void forResult(DatabaseManager dbManager, Object results) {
                // Setting fileMissing lets the activity's one-shot callback hide the sheet once
                // the sync has run.
                fileMissing.set(true);
            }

        });
    }

    /**
     * Called from the activity's onDestroy to drop the adapter reference.
     */
    public void release() {
        adapter = null;
    }

    public static class LabelTagAdapter extends BindingRecyclerAdapter<LabelTagItem, CheckedItemBinding>
            implements BindingRecyclerAdapter.ItemEventListener<LabelTagItem> {
        /**
         * Record of the document being labelled, set once loading succeeds.
         */
        LabelFileItem file;
        /**
         * Soft reference to the list, used only to scroll back to the top after a tag is added.
         */
        SoftReference<RecyclerView> recyclerRef;

        LabelTagAdapter(Context context, RecyclerView recyclerView) {
            super(context, R.layout.activity_label_management_item_layout);
            setItemEventListener(this);
            recyclerRef = new SoftReference<>(recyclerView);
        }

        /**
         * Matches by full path rather than by object identity, so a different LabelFileItem
         * instance for the same document still counts as linked; returns null when nothing
         * matches.
         */
        private LabelFileItem findMatchingFile(LabelTagItem item) {
            for (LabelFileItem fileItem : item.getFiles()) {
                if (TextUtils.equals(fileItem.getFullPath(), file.getFullPath())) {
                    return fileItem;
                }
            }
            return null;
        }

        void addTag(LabelTagItem item) {
            // the file already has the maximum of three tags: insert the new one unlinked after them
            if (file.getTags().size() >= 3) {
                getItems().add(3, item);
                return;
            }
            // Both sides of the link are updated, so bindItem shows the new tag checked in the
            // first row.
            item.getFiles().add(file);
            file.getTags().add(item);
            getItems().add(0, item);
            notifyDataSetChanged();
            if (ObjectUtil.getReferent(recyclerRef) != null) {
                ObjectUtil.getReferent(recyclerRef).scrollToPosition(0);
            }
        }


        @Override
        public void onItemClick(LabelTagItem item, View view, int position) {
            // Clicking toggles the link in memory only; syncLabelLinks is what writes it to
            // storage.
            LabelFileItem existFile = findMatchingFile(item);
            if (existFile != null) {
                Logger.debug(TAG, position + "  Unlink： " + item.getTagName());
                file.getTags().remove(item);
                // Removes the tag from the file and the matched record from the tag, so both sides
                // agree.
                item.getFiles().remove(existFile);
            } else {
                Logger.debug(TAG, position + "  link: " + item.getTagName());
                // Linking a fourth tag is refused with a toast; the row is still redrawn below,
                // with its checkbox unchanged.
                if (file.getTags().size() >= 3) {
                    ToastUtil.show(context, R.string.home_pdf_label_max_count);
                } else {
                    file.getTags().add(item);
                    item.getFiles().add(file);
                    Bundle logParam = new Bundle();
                    logParam.putString("data_bundle_dw_path_source_key",
                            item.getTagName());
                    EventLogger.getInstance().logAppFrameLabelName(
                            48,
                            logParam);
                }
            }
            notifyItemChanged(position);
        }


        @Override
        public void onItemLongClick(LabelTagItem item, View view, int position) {

        }

        @Override
        public void bindItem(CheckedItemBinding binding, LabelTagItem item, int position) {
            binding.labelName.setText(item.getTagName());
            LabelFileItem sameFile = findMatchingFile(item);
            // The box is checked when this tag's file list holds a record with the document's
            // path.
            binding.checked.setChecked(sameFile != null);
        }

    }
}
