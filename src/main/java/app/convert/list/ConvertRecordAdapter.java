/*
 * Shows conversion records in a RecyclerView as two sections, in-progress and completed, each led
 * by a header row. The constructor splits the source records by state into pendingRecords and
 * completedRecords, and rebuildItems flattens them into items, which is the list the adapter
 * renders. Two shared sentinel records stand in for the headers and are told apart by reference.
 * Each change (update, insert, remove, cancel click) edits the section lists or items and then
 * notifies the adapter, so the two structures must be kept in step. Each row's view holder picks
 * its buttons, tip and click action from the record's state.
 */
package app.convert.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ConvertEvents;
import app.cloud.ConvertTypeUtil;
import app.context.ContextHolder;
import app.convert4.ConvertNavigator;
import app.filetype.FileTypes;
import app.log.FileUtils;
import app.storage.StorageHelper;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.shares.NewShareActionActivity;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ToastUtil;
import converter2.ConvertManager;
import converter2.ConvertScheduler;
import share.intent.FileUris;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConvertRecordAdapter extends RecyclerView.Adapter<ConvertRecordAdapter.RecordViewHolder> {
    /**
     * Sentinel header rows, static so every adapter instance shares them; getItemViewType and the
     * header binding compare against them by reference, not by content.
     */
    private static final ConvertRecord convertingHeader = new ConvertRecord();
    private static final ConvertRecord completedHeader = new ConvertRecord();
    /**
     * Section lists. Records added at runtime go to the front, so the newest comes first; items is
     * derived from these lists by rebuildItems.
     */
    private final List<ConvertRecord> pendingRecords, completedRecords;
    private final List<ConvertRecord> items = new ArrayList<>();
    /**
     * Run only after a cancel click has removed a record from the pending section; may be null.
     */
    private Runnable onDataChanged;
    private String referrer;
    public ConvertRecordAdapter(List<ConvertRecord> src, String referrer, Runnable onDataChanged) {
        this.referrer = referrer;
        this.onDataChanged = onDataChanged;
        pendingRecords = new ArrayList<>();
        completedRecords = new ArrayList<>();
        // Records with state 3 go to the completed section and all others to the pending one, each
        // keeping its source order.
        for (ConvertRecord item : src) {
            if (item.getState() != 3) pendingRecords.add(item);
            else completedRecords.add(item);
        }
        rebuildItems();
    }
    /**
     * Rebuilds items from the section lists; a section with no records gets no header. Example:
     * one pending P and two completed C1, C2 give [convertingHeader, P, completedHeader, C1, C2],
     * and with nothing pending the list starts at completedHeader. Callers must still notify the
     * adapter afterwards.
     */
    private void rebuildItems() {
        items.clear();
        if (pendingRecords.size() > 0) {
            items.add(convertingHeader);
            items.addAll(pendingRecords);
        }
        if (completedRecords.size() > 0) {
            items.add(completedHeader);
            items.addAll(completedRecords);
        }
    }
    /**
     * Applies a fresh copy of a record. Nothing happens while the list is empty, so an update that
     * arrives before any row exists is dropped. In a state other than 3, only the matching entry
     * in items is replaced and that one row is redrawn, and the section lists are left untouched.
     */
    public void updateRecord(ConvertRecord item) {
        if (items == null || items.size() == 0) return;
        if (item.getState() == 3) {
            // A finished record leaves the pending section and either replaces an equal entry in
            // completed or goes to its front.
            pendingRecords.remove(item);
            if (completedRecords.contains(item)) {
                int index = completedRecords.indexOf(item);
                completedRecords.set(index, item);
            } else {
                completedRecords.add(0, item);
            }
            // Example: with items [convertingHeader, A, B] and nothing completed, A finishing
            // leaves pending as [B] and gives [convertingHeader, B, completedHeader, A].
            rebuildItems();
            this.notifyDataSetChanged();
        } else {
            // indexOf matches by equals, so the new instance replaces whichever entry equals it; a
            // record not currently in items is ignored.
            int index = items.indexOf(item);
            if (index > -1 && index < items.size()) {
                items.set(index, item);
                notifyItemChanged(index);
            }
        }
    }
    /**
     * Removes the record from whichever section holds it and redraws everything; a section emptied
     * this way loses its header on rebuild.
     */
    public void removeRecord(ConvertRecord item) {
        if (item == null) return;
        completedRecords.remove(item);
        pendingRecords.remove(item);
        rebuildItems();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        holder.bind(items.get(position));
    }
    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_RECORD) {
            View view = inflater.inflate(R.layout.item_convert_records, parent, false);
            return new RecordViewHolder(view);
        }
        return new HeaderViewHolder(inflater.inflate(R.layout.item_document_time_layout, parent, false));
    }
    /**
     * Returns early on null, on an empty list, or on a record already shown. Otherwise the record
     * goes directly below its section header, and a missing header is created first. The record
     * is also placed first in its section list.
     */
    public void insertRecord(ConvertRecord item) {
        if (item == null) return;
        if (items == null || items.size() == 0) return;
        if (items.contains(item)) return;
        if (item.getState() == 3) {
            int index = items.indexOf(completedHeader);
            completedRecords.add(0, item);
            if (index == -1) {
                // The completed section always comes last, so a missing header and its record are
                // appended at the end.
                items.add(completedHeader);
                items.add(item);
            } else {
                items.add(index + 1, item);
            }
        } else {
            // The pending section always comes first, so a missing converting header goes to the
            // very top. Example: [completedHeader, C] plus a pending P becomes [convertingHeader,
            // P, completedHeader, C].
            int index = items.indexOf(convertingHeader);
            pendingRecords.add(0, item);
            if (index == -1) {
                items.add(0, convertingHeader);
                items.add(1, item);
            } else {
                items.add(index + 1, item);
            }
        }
        // This edits items directly instead of calling rebuildItems, so the positions chosen above
        // must match what rebuildItems would produce from the section lists.
        notifyDataSetChanged();
    }
    /**
     * View type constants; the values only need to differ from each other.
     */
    static final int TYPE_RECORD = 2;
    static final int TYPE_HEADER = 1;
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        ConvertRecord item = items.get(position);
        // The reference comparison means only the two sentinel objects are drawn as headers.
        if (item == completedHeader || item == convertingHeader) {
            return TYPE_HEADER;
        }
        return TYPE_RECORD;
    }
    /**
     * Header row. It reuses RecordViewHolder so the adapter needs only one holder type, and its
     * bind override touches only the title, so the record-view fields looked up by the super
     * constructor stay unused.
     */
    private class HeaderViewHolder extends ConvertRecordAdapter.RecordViewHolder {
        private final TextView titleView;
        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text);
        }

        @Override
        public void bind(ConvertRecord item) {
            // Any header that is not the completed sentinel is labelled as the in-progress
            // section.
            if (item == completedHeader) titleView.setText(R.string.public_convert_list_completed);
            else titleView.setText(R.string.public_converting);
        }
    }
    /**
     * Binds one conversion record row. Rows are recycled, so each bind resets visibility, text and
     * click listeners for the new record instead of relying on what an earlier record set.
     */
    protected class RecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView fileNameView;
        private final ImageView iconView;
        private final TextView progressView;
        private final TextView tipView;
        private final ImageView retryView, deleteView, moreView;
        private final ProgressBar progressBar;
        public RecordViewHolder(View view) {
            super(view);
            fileNameView = view.findViewById(R.id.fileName);
            iconView = view.findViewById(R.id.icon);
            progressView = view.findViewById(R.id.progress);
            tipView = view.findViewById(R.id.tip);
            retryView = view.findViewById(R.id.retry);
            deleteView = view.findViewById(R.id.delete);
            moreView = view.findViewById(R.id.more);
            progressBar = view.findViewById(R.id.progressbar);
        }
        private void updateProgress(ConvertRecord item) {
            // Progress shows only in states 1 and 2; for example, progress 42 reads "42%".
            // Locale.US keeps the digits ASCII. Other states hide the views with INVISIBLE, which
            // keeps their space in the layout.
            if (item.getState() == 1 || item.getState() == 2) {
                progressView.setVisibility(View.VISIBLE);
                progressView.setText(String.format(Locale.US, "%d%%", item.getProgress()));
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(item.getProgress());
            } else {
                progressView.setVisibility(View.INVISIBLE);
                // Cleared so that a recycled row does not carry an old percentage.
                progressView.setText("");
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        /**
         * For each state exactly one of the more, retry and delete buttons is visible, and only
         * that button gets a listener here.
         */
        private void bindActions(ConvertRecord item) {
            // state 3 is finished, state 4 failed, any other state is still in progress
            if (item.getState() == 3) {
                moreView.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The converted file may have been removed since the record was written;
                        // in that case a toast is shown instead of the share screen.
                        if (!FileUtils.pathExists(item.getTargetFile())) {
                            ToastUtil.show(moreView.getContext(), cn.norvavio.pdf.document.R.string.home_file_delete);
                            return;
                        }
                        // An empty document path is passed on as a null Uri. The cast requires the
                        // row's context to be an Activity.
                        String path = StorageHelper.buildDocumentPath(v.getContext(), item.getTargetFile());
                        NewShareActionActivity.start((Activity) v.getContext(), item.getTargetFile(), fileSize(item.getTargetFile()), path.isEmpty() ? null : Uri.parse(path), true, referrer, null, "file_list", String.valueOf(item.getId()), false);
                    }
                });
            } else if (item.getState() == 4) {
                moreView.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The length is used only for the analytics event. It stays null if
                        // reading it throws, and File.length gives 0 for a missing file.
                        Long length = null;
                        try {
                            length = new File(item.getSrcFile()).length();
                        } catch (Exception exception) {
                        }
                        ConvertEvents.logConvertClickBrief("list_page_convertagain_btn", length, referrer);
                        File file = new File(item.getSrcFile());
                        // Rebuilds the request from the stored record and keeps the same record
                        // id. Method and source path must be non-null, or checkNotNull fails with
                        // the given message.
                        ConverterItem converterItem = new ConverterItem();
                        converterItem.setRecordId(item.getId());
                        converterItem.setMethod(ObjectUtil.checkNotNull(item.getMethod(), "Convert method can't be null"));
                        converterItem.setSrcFilePath(ObjectUtil.checkNotNull(item.getSrcFile(), "File path can't be null"));
                        converterItem.setIsCloud(false);
                        // PDF sources get a null password and all other sources get an empty
                        // string.
                        String pwd = FileUtils.isPdfFile(file) ? null : "";
                        converterItem.setPassword(pwd);
                        // With no current activity, the retry stops after the analytics event.
                        // Otherwise ConvertNavigator runs its own flow first and calls reconvert
                        // as its continuation, which resubmits the file with the record's original
                        // refer and listeners.
                        Activity context = ContextHolder.getCurrentActivity();
                        if (context != null) {
                            ConvertNavigator.startConvert(context, item.getMethod(), item.getSrcFile(), item.getRefer(), "list_page_retry_click", "convert_submit", false, () -> {
                                reconvert(item, converterItem, context);
                            });
                        }
                    }
                    private static void reconvert(ConvertRecord item, ConverterItem converterItem, Activity context) {
                        ConvertManager.getInstance().convertFile(new File(item.getSrcFile()), converterItem, context, item.getRefer(), item.getConvertListeners());
                    }
                });
            } else {
                moreView.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Long length = null;
                        try {
                            length = new File(item.getSrcFile()).length();
                        } catch (Exception exception) {
                        }
                        ConvertEvents.logConvertClickBrief("list_page_cancel_btn", length, referrer);
                        // The scheduler is asked to cancel first. The list changes only if the
                        // record was still in the pending section, so a record already removed or
                        // moved leaves the rows as they are and skips onDataChanged.
                        ConvertScheduler.getInstance().cancelRecord(item);
                        if (items == null || !pendingRecords.remove(item)) return;
                        rebuildItems();
                        notifyDataSetChanged();
                        if (onDataChanged != null) onDataChanged.run();
                    }
                });
            }
        }
        private void bindTip(ConvertRecord item) {
            // Completed rows show the target file's last-modified time and size. fileSize reports
            // 0 for a non-PDF target, and a missing file gives a lastModified of 0. Other states
            // show a fixed message per state, and only state 4 uses the error colour.
            if (item.getState() == 3) {
                File file = new File(item.getTargetFile());
                tipView.setText(PdfUtils.formatDateTime(new Date(file.lastModified()), fileSize(item.getTargetFile())));
            } else {
                tipView.setText(tipForState(item.getState()));
            }
            if (item.getState() == 4) {
                tipView.setTextColor(iconView.getResources().getColor(R.color.pdf_convert_tip_error));
            } else {
                tipView.setTextColor(iconView.getResources().getColor(R.color.pdf_convert_tip_common));
            }
        }
        /**
         * Maps the type derived from the file name to an icon; anything that is not Word,
         * PowerPoint or Excel, including unknown types, gets the PDF icon.
         */
        private int iconForFile(String filePath) {
            String path = FileTypes.getFileType(filePath);
            if (ConvertTypeUtil.isDocx(path)) return cn.norvavio.pdf.document.R.drawable.pdf_icon_word;
            if (ConvertTypeUtil.isPptx(path)) return cn.norvavio.pdf.document.R.drawable.pdf_icon_ppt;
            if (ConvertTypeUtil.isXlsx(path)) return cn.norvavio.pdf.document.R.drawable.pdf_icon_excel;
            return cn.norvavio.pdf.document.R.drawable.pdf_icon_pdf;
        }
        /**
         * A size is reported only for files FileUtils treats as PDF; any other path yields 0.
         */
        private long fileSize(String path) {
            File file = new File(path);
            return FileUtils.isPdfFile(file) ? file.length() : 0;
        }
        /**
         * States outside 0 to 4 fall back to the waiting message, the same text as state 0.
         */
        private int tipForState(int state) {
            switch (state) {
                case 4:
                    return R.string.pdf_converter_error_tip_net_server_busy;
                case 1:
                    return R.string.pdf_converter_progress_phase_upload;
                case 2:
                    return R.string.public_converting_tip;
                case 0:
                    return R.string.public_wait_for_conversion;
                case 3:
                    return R.string.pdf_document_convert_complete;
            }
            return R.string.public_wait_for_conversion;
        }
        /**
         * Only completed records open, and only when the target path is non-empty and the file
         * still exists; a missing file shows the deleted-file toast instead. getMethod() must be
         * non-null here.
         */
        private void openRecord(ConvertRecord item, Context context) {
            if (item == null) return;
            if (item.getState() != 3) return;
            String path = item.getState() == 3 ? item.getTargetFile() : item.getSrcFile();
            if (TextUtils.isEmpty(path)) return;
            File file = new File(path);
            if (!file.exists()) {
                ToastUtil.show(context, cn.norvavio.pdf.document.R.string.home_file_delete);
                return;
            }
            // pdf2pic results are a set of images, so the preview screen receives every target
            // file plus the source PDF path.
            if (item.getMethod().equals("pdf2pic")) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/picture/preview/PicturePreviewActivity").withString("_converter_method", "pdf2pic").withString("pdf_refer", referrer).withBoolean("flag_key", true).withStringArrayList("_converter_path", new ArrayList<>(Collections.singletonList(item.getSrcFile()))).withStringArrayList("_paths", new ArrayList<>(item.getTargetFiles())).navigation(context);
            } else if (ConvertTypeUtil.isPdf(FileTypes.getFileType(path))) {
                RecentReadingManager.routeToPdfReader(true, path, (Activity) context, null, null);
            } else {
                // Other formats go to an app that handles ACTION_VIEW for the content Uri's MIME
                // type, and read access to the Uri is granted to it.
                Uri uri = FileUris.getFileUri(context, file);
                String type = context.getContentResolver().getType(uri);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
            // The open event is logged only after one of the three launches above; the early
            // returns skip it.
            Long length = null;
            try {
                length = new File(item.getSrcFile()).length();
            } catch (Exception exception) {
            }
            ConvertEvents.logConvertClickBrief("list_page_open_btn", length, referrer);
        }
        public void bind(ConvertRecord item) {
            // Completed rows are named after the output file and all others after the source.
            // pdf2pic, matched case-insensitively, always gets the image icon.
            String path = item.getState() == 3 ? item.getTargetFile() : item.getSrcFile();
            String name = new File(path).getName();
            fileNameView.setText(name);
            if ("pdf2pic".equalsIgnoreCase(item.getMethod())) iconView.setImageResource(cn.norvavio.pdf.document.R.drawable.pdf_icon_image);
            else iconView.setImageResource(iconForFile(name));
            updateProgress(item);
            bindTip(item);
            bindActions(item);
            // Tapping the row calls openRecord, which opens only completed records.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecord(item, v.getContext());
                }
            });
        }
    }
}
