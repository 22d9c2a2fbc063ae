/*
 * Backs a screen that renames or deletes one label. It tracks the edited name as the user types
 * and compares it with the name the screen was opened with. On save or delete it calls
 * LabelOperations, then tells other screens through a local broadcast that carries the delete
 * flag, the old name and the new name. The host must call setNameValid before any text change
 * arrives or the save dialog is confirmed, because afterTextChanged and that dialog both read
 * nameValid.
 */
package cn.norvavio.pdf.document.label.labelModify;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.LabelOperations;
import cn.norvavio.pdf.document.label.labelMainView.LabelListFragment;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.norvavio.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;

public final class LabelModifyVM extends AndroidViewModel implements TextWatcher {
    /**
     * Held softly so the view model does not keep the activity strongly reachable; every use goes
     * through get() again.
     */
    private final SoftReference<Activity> activityRef;
    private final String originalName;
    /**
     * Starts equal to originalName and is replaced on each text change; the close and save paths
     * compare the two with TextUtils.equals, so an unchanged name skips both the prompt and the
     * rename.
     */
    private String currentName;
    private ObservableBoolean nameValid;

    /**
     * Package-private and takes two arguments, so callers in this package build it directly; the
     * activity's Application is what AndroidViewModel keeps.
     */
    LabelModifyVM(Activity activity, String originalName) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        this.originalName = originalName;
        currentName = this.originalName;
    }

    /**
     * A delete sends true with the old name and a null rename, and a rename sends false with both
     * names, so receivers must read the flag before they trust the rename extra.
     */
    private void broadcastTagResult(boolean isDelete, String originTag, String renameTag) {
        Intent intent = new Intent("_tag_intent");
        intent.putExtra("_tag_delete", isDelete);
        intent.putExtra("_tag_origin_name", originTag);
        intent.putExtra("_tag_rename", renameTag);
        LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(intent);
    }

    /**
     * With an edited name, this shows a save prompt. Cancel finishes without saving, and save runs
     * onSaveClicked only while nameValid is true, so pressing save on empty text leaves the screen
     * open. An unchanged name finishes at once.
     */
    public void onCloseRequested() {
        if (!TextUtils.equals(currentName, originalName)) {
            new PDFDialogBuilder(activityRef.get())
                    .setMessageResId(R.string.home_pdf_label_save_prompt)
                    .setNegativeButton(android.R.string.cancel, this::onDiscardClicked)
                    .setPositiveButton(R.string.home_pdf_label_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (nameValid.get()) {
                                onSaveClicked(null);
                            }
                        }
                    }).show();
        } else {
            activityRef.get().finish();
        }
    }

    /**
     * Hides the keyboard first when the window and decor view exist, then looks up the label row
     * by originalName; that lookup decides between a confirm dialog and finishing straight away.
     */
    public void deleteLabel() {
        final Activity activity = ObjectUtil.getReferent(activityRef);
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            SoftKeyboardUtil.hideSoftInput(activity.getWindow().getDecorView());
        }
        DatabaseManager.getInstance().submitTask(new DatabaseTask<LabelTagItem>() {

            @Override
            public LabelTagItem runForResult(DatabaseManager databaseSession) {
                // unique() yields the matching row or null, and a null result leads to the finish
                // branch in forResult.
                return databaseSession.getLabelTagItemDao().queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(originalName)).unique();
            }

            @Override
            public void forResult(DatabaseManager databaseSession, LabelTagItem labelTagItem) {
                if (labelTagItem != null) {
                    new PDFDialogBuilder(activityRef.get())
                            .setMessage(activityRef.get().getResources().getString(R.string.home_pdf_label_delete_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LabelOperations.deleteLabel(getApplication(), originalName,
                                            deleted -> onLabelDeleted(deleted));
                                    // The delete broadcast and the list refresh happen later in
                                    // onLabelDeleted.
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    // No stored row has this name, so there is nothing to delete and the screen
                    // closes without a broadcast.
                    activityRef.get().finish();
                }
            }

            // This runs whatever the result flag says: it refreshes the label list and records the
            // delete event. The delete broadcast goes out only when the delete succeeded.
            void onLabelDeleted(Boolean aBoolean) {
                // Boolean.TRUE.equals treats a null result as failure instead of unboxing it.
                if (Boolean.TRUE.equals(aBoolean)) {
                    broadcastTagResult(true, originalName, null);
                }
                LabelListFragment.refreshLabels(activityRef.get());
                EventTracker.track("app_frame", "label",
                        R.string.als_label_delete_label);
            }
        });
    }

    public ObservableBoolean getNameValid() {
        return nameValid;
    }

    public void onDiscardClicked(DialogInterface dialog, int which) {
        activityRef.get().finish();
    }

    public void setNameValid(ObservableBoolean nameValid) {
        this.nameValid = nameValid;
    }

    /**
     * Takes a View so it can serve as a click handler; the dialog path passes null. A name equal
     * to the original, compared case-sensitively, just finishes.
     */
    public void onSaveClicked(View view) {
        if (!TextUtils.equals(currentName, originalName)) {
            LabelOperations.renameLabel(activityRef.get(), originalName, currentName, this::onRenameResult);
        } else {
            activityRef.get().finish();
        }
    }

    /**
     * Only true broadcasts the rename, returns the new name under _tag_name in the result intent,
     * finishes and logs the event; false leaves the screen open with the edited text.
     */
    public void onRenameResult(Boolean aBoolean) {
        if (aBoolean) {
            broadcastTagResult(false, originalName, currentName);
            activityRef.get().setResult(Activity.RESULT_OK,
                    activityRef.get().getIntent().putExtra("_tag_name", currentName));
            activityRef.get().finish();
            EventTracker.track("app_frame", "label",
                    R.string.als_label_rename_label);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only this callback updates state. It copies the whole text and marks the name valid when it
     * is non-empty, so whitespace alone still counts as valid.
     */
    @Override
    public void afterTextChanged(Editable s) {
        currentName = s.toString();
        nameValid.set(!currentName.isEmpty());
    }
}
