/*
 * Keeps the label's original name and the edited name for the modify screen, and watches the name
 * field to track edits and turn Save on or off. Save renames through LabelManager; on success it
 * sends a local broadcast and returns the new name as the activity result. Delete first looks the
 * tag up and asks for confirmation only if the tag exists. After confirmation it deletes the tag,
 * broadcasts the change and opens the label main screen. setSaveEnabled must be called before the
 * first text change, because afterTextChanged writes to saveEnabled.
 */
package cn.norvavio.pdf.document.label.labelModify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.norvavio.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;

import app.analytics.Analytics;
import app.dialog.InputAlertDialog;
import app.document.label.LabelMainFragment;
import app.label.LabelManager;

public final class LabelModifyViewModel extends AndroidViewModel implements TextWatcher {

    /**
     * The activity is held through a SoftReference, so the view model does not keep it strongly
     * reachable.
     */
    private final SoftReference<Activity> activityRef;
    /**
     * Supplied by the activity through setSaveEnabled and read by data binding through
     * getSaveEnabled.
     */
    private ObservableBoolean saveEnabled;
    private String currentName;
    /**
     * The name the screen opened with, compared with currentName to decide whether anything
     * changed.
     */
    private final String originalName;

    LabelModifyViewModel(Activity activity, String name) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        originalName = name;
        currentName = name;
    }

    /**
     * Sends a local broadcast with action "_tag_intent"; a delete passes true with a null rename,
     * and a rename passes false with the new name.
     */
    private void broadcastTagChange(boolean isDeleted, String tag, String rename) {
        Intent intent = new Intent("_tag_intent");
        intent.putExtra("_tag_delete", isDeleted);
        intent.putExtra("_tag_origin_name", tag);
        intent.putExtra("_tag_rename", rename);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(intent);
    }

    private void onCancelClick(DialogInterface dlg, int which) {
        activityRef.get().finish();
    }

    /**
     * A failed rename does nothing, so the screen stays open. On success the activity's own
     * intent, with "_tag_name" replaced by the new name, is the result LabelResultActivity reads.
     */
    private void onRenameResult(Boolean isSuccess) {
        if (isSuccess) {
            broadcastTagChange(false, originalName, currentName);
            activityRef.get().setResult(Activity.RESULT_OK,
                    activityRef.get().getIntent().putExtra("_tag_name", currentName));
            activityRef.get().finish();

            Analytics.trackWithResource("app_frame",
                     "label", R.string.als_label_rename_label);
        }
    }


    public void confirmExit() {
        // An unchanged name needs no prompt; TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(currentName, originalName)) {
            activityRef.get().finish();
        } else {
            new InputAlertDialog(activityRef.get())
                    .setTitleRes(R.string.home_pdf_label_save_prompt)
                    .setNegativeButton(android.R.string.cancel, this::onCancelClick)
                    .setPositiveButton2(R.string.home_pdf_label_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty name skips the save, so the screen stays open.
                            if (!currentName.isEmpty()) {
                                onSaveClick(null);
                            }
                        }
                    })
                    .show();
        }
    }

    public void deleteTag() {
        // The activity may already be gone here, so hiding the keyboard is skipped when it is null
        // or has no window.
        Activity activity = ObjectUtil.getReferent(activityRef);
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            SoftKeyboardUtil.hideSoftInput(activity.getWindow().getDecorView());
        }
        // The lookup runs first. Only an existing tag gets the confirm dialog; otherwise the
        // screen just closes.
        DatabaseManager.getInstance().submitTask(
                new DatabaseTask<LabelTagItem>() {

                    // The delete broadcast is sent only after the delete succeeds.
                    private void confirmDelete(DialogInterface dlg, int which) {
                        LabelManager.deleteTag(getApplication(), originalName,
                                isSuccess -> onDeleted(isSuccess));
                    }

                    private void onDeleted(Boolean isSuccess) {
                        // Boolean.TRUE.equals also treats a null result as failure. The label main
                        // screen is opened and the event logged whether or not the delete
                        // succeeded.
                        if (Boolean.TRUE.equals(isSuccess)) {
                            broadcastTagChange(true, originalName, null);
                        }
                        LabelMainFragment.openLabelMain(activityRef.get());

                        Analytics.trackWithResource("app_frame",
                                "label", R.string.als_label_delete_label);
                    }

                    @Override
                    public LabelTagItem runForResult(DatabaseManager mgr) {
                        return mgr.getLabelTagItemDao().queryBuilder().
                                where(LabelTagItemDao.Properties.TagName.eq(originalName)).unique();
                    }

                    @Override
                    public void forResult(DatabaseManager mgr, LabelTagItem result) {
                        if (result != null) {
                            new InputAlertDialog(activityRef.get())
                                    .setMessage(activityRef.get().getResources().getString(R.string.home_pdf_label_delete_message))
                                    .setPositiveButton2(android.R.string.ok, (dlg, which) -> confirmDelete(dlg, which))
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .show();
                        } else {
                            activityRef.get().finish();
                        }
                    }
                }
        );

    }

    public ObservableBoolean getSaveEnabled() {
        return saveEnabled;
    }

    public void onSaveClick(View v) {
        // Saving an unchanged name has nothing to rename and just closes the screen.
        if (!TextUtils.equals(currentName, originalName)) {
            LabelManager.renameTag(activityRef.get(),
                    originalName, currentName, isSuccess -> onRenameResult(isSuccess));
        } else {
            activityRef.get().finish();
        }
    }

    public void setSaveEnabled(ObservableBoolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    @Override
    public void afterTextChanged(Editable s) {
        currentName = s.toString();
        // Clearing the field sets Save to false, and typing "a" sets it back to true.
        saveEnabled.set(!currentName.isEmpty());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
