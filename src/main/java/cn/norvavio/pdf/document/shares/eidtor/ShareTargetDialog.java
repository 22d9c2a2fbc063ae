/*
 * Dialog that lists share targets in a vertical RecyclerView and reports the user's choice, or a
 * dismissal without a choice, to a ShareTargetListener. The constructor copies the targets and
 * fixes the file, text, type and theme. initWidgets builds the list and a title that depends on
 * the type. Item clicks set a flag before dismissing, so the shared dismiss listener tells a
 * selection apart from a cancel. The listener must be set with setShareListener before the user
 * acts; otherwise callbacks are skipped.
 */
package cn.norvavio.pdf.document.shares.eidtor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.context.ContextHolder;
import app.dialog.BaseDialog;
import app.log.FileSizeUtils;
import app.log.FileUtils;
import app.databinding.RecyclerTitleBinding;
import app.databinding.ShareLayoutItemBindingBase;
import app.share.model.ShareTarget;
import sharedialog.ShareItemAdapter;
import sharing.ShareTargets;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareTargetDialog extends BaseDialog<RecyclerTitleBinding> implements BindingRecyclerAdapter.ItemEventListener<ShareTarget> {
    /**
     * Callbacks go to the hosting activity: exactly one of the two runs per dialog, provided a
     * listener is set.
     */
    public interface ShareTargetListener {
        /**
         * @param target    The app that will handle the share action
         * @param file      The file that will be shared
         * @param shareText The text to share instead of the file, may be empty
         * @param mode      The share mode: 0 for mail, 1 for cloud, 2 for more
         */
        void onShareTargetSelected(ShareTarget target, File file, String shareText, int mode);

        /**
         * Called when the dialog has been dismissed and no share target has been selected
         */
        void onShareDismissed();
    }

    /**
     * A defensive copy, so later changes to the caller's list do not affect the dialog.
     */
    private final List<ShareTarget> items;
    private final String filePath;
    private final String shareRefer;
    private final String shareText;
    private final int shareType;
    private boolean nightMode;
    private final String fileSize;
    private final String fileType;

    /**
     * Set only in onItemClick, before dismiss, so onDismissed can skip the cancel path.
     */
    private boolean clicked;
    private ShareTargetListener listener;

    public ShareTargetDialog(Activity activity,
                             List<ShareTarget> items,
                             String shareFile,
                             String shareText,
                             int shareType,
                             String shareRefer,
                             boolean nightMode
    )
    {
        super(activity, R.style.ActionSheetDialogAnimation);
        this.clicked = false;

        setOwnerActivity(activity);
        this.items = new ArrayList<>(items);
        this.filePath = shareFile;
        this.shareRefer = shareRefer;
        this.shareText = shareText;
        this.shareType = shareType;
        this.nightMode = nightMode;
        // Computed before the empty-path check below, so these calls also see an empty or null
        // path.
        fileSize = FileSizeUtils.getFileSize(shareFile);
        fileType = FileUtils.getExtension(shareFile);

        // The dialog always needs a file path, even in link mode, because onItemClick builds a
        // File from it.
        if (TextUtils.isEmpty(shareFile)) {
            throw new IllegalArgumentException("The share file can't be null");
        }

        // Every dismissal goes through onDismissed, including the one that follows an item click.
        setOnDismissListener((dialog) -> onDismissed(shareType, shareRefer, dialog));
    }

    /**
     * Handles a cancel: notifies the listener and reports a cancel for mail (0) and more (2).
     * Cloud (1) sends no cancel report. Nothing runs if there is no listener.
     */
    private void onDismissed(int shareType, String shareRefer, DialogInterface dialog) {
        if (listener != null && !clicked) {
            listener.onShareDismissed();
            if (shareType == 0) {
                ShareTargets.reportShare(shareRefer, "mail_cancel_others", true, fileSize, fileType, "click");
            } else if (shareType == 2) {
                ShareTargets.reportShare(shareRefer, "more_cancel_others", true, fileSize, fileType, "click");
            }
        }
    }

    public void setShareListener(ShareTargetListener listener) {
        this.listener = listener;
    }

    /**
     * The listener runs first and the report second; then clicked is set, and only after that does
     * dismiss fire the dismiss listener.
     */
    @Override
    public void onItemClick(ShareTarget item, View view, int position) {
        if (listener != null) {
            listener.onShareTargetSelected(item, new File(filePath), shareText, shareType);
        }

        if (shareType == 0) {
            ShareTargets.reportShare(shareRefer, "mail_" + item.getPackageName(), true, fileSize, fileType, "click");
        } else if (shareType == 2) {
            ShareTargets.reportShare(shareRefer, "more_" + item.getPackageName(), true, fileSize, fileType, "click");
        }

        // Must come before dismiss(), or onDismissed would also report a cancel and call
        // onShareDismissed.
        clicked = true;
        dismiss();
    }

    @Override
    public void onItemLongClick(ShareTarget item, View view, int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_layout;
    }

    /**
     * An empty list closes the dialog immediately, with clicked still false, so a set listener
     * receives onShareDismissed.
     */
    @Override
    protected void initWidgets() {
        if (items.isEmpty()) {
            dismiss();
            return;
        }

        final BindingRecyclerAdapter<ShareTarget, ShareLayoutItemBindingBase> adapter = new ShareItemAdapter(getContext(), nightMode);
        adapter.getItems().addAll(items);
        adapter.setItemEventListener(this);

        // The list is measured before the layout manager and adapter are attached.
        binding.recyclerView.measure(0, 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        //Initialize the Title and background resource according to type and nightMode
        String title = getContext().getString(cn.norvavio.pdf.share.R.string.public_share_pdf);
        // The title depends on the type: 0 gives mail, 1 gives cloud, and 2 gives the "more" file
        // title with no share text or the shorter "more" label with a link. Any other type keeps
        // the generic share-PDF title.
        if (shareType == 0) {
            title = getContext().getString(R.string.pdf_document_share_mail);
        } else if (shareType == 1) {
            title = getContext().getString(R.string.pdf_document_share_cloud);
        } else if (shareType == 2) {
            if (TextUtils.isEmpty(shareText)) {
                title = getContext().getString(R.string.public_share_more_title);
            } else {
                title = getContext().getString(R.string.public_more);
            }
        }
        binding.titleText.setText(title);
        binding.container.setBackgroundResource(nightMode ? R.drawable.pdf_corner_bg_night : R.drawable.pdf_corner_bg);

        // Day mode keeps the layout's default title color; only night mode overrides it.
        if (nightMode) {
            binding.titleText.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.night_text_white));
        }
    }

}
