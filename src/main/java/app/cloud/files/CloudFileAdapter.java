/*
 * Shows cloud file records in a RecyclerView, with separate folder and file rows, and colors each
 * occurrence of a search keyword in the names. Callers fill the backing list through getItems.
 * onBindViewHolder stores the adapter position as the row view's tag, and each row's debounced
 * click handler reads that tag back to report the position to the registered ItemClickListener.
 * setSearchKeyword only stores the keyword, so rows pick it up when they are next bound.
 */
package app.cloud.files;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.ConvertTypeUtil;
import app.cloud2.CloudFileItem;
import app.filetype.FileTypes;
import click.DebouncedClickListener;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.util.DateUtils2;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudFileAdapter extends RecyclerView.Adapter<CloudFileAdapter.FileViewHolder> {
    private String searchKeyword;
    private ItemClickListener itemClickListener;
    /**
     * Row type codes. getItemViewType returns one of the two, and onCreateViewHolder gives the
     * folder layout only for folderViewType; any other value gets the file layout.
     */
    private int folderViewType = 0;
    private int fileViewType = 1;
    /**
     * getItems returns this same list, so callers change the adapter's own data, and RecyclerView
     * shows the changes only after the adapter is notified.
     */
    private final ArrayList<CloudFileItem> items = new ObservableArrayList<>();

    public CloudFileAdapter() {
    }

    /**
     * Returns the name as a spannable with every case-insensitive match of searchKeyword colored
     * in colorAccent. A null or empty keyword returns the name uncolored.
     */
    private Spanned highlightKeyword(String text, Context context) {
        SpannableString highlighted = new SpannableString(text);
        if (TextUtils.isEmpty(this.searchKeyword)) {
            return highlighted;
        } else {
            // Matching runs on the original text, so the offsets found apply to it directly.
            String lowerText = text.toLowerCase();
            String lowerKeyword = this.searchKeyword.toLowerCase();
            SpannableString lowerSpannable = new SpannableString(lowerText);

            try {
                // The contains check on lowercased copies is a quick pre-check. If it fails, no
                // pattern is compiled and the name comes back uncolored.
                if (lowerText.contains(lowerKeyword)) {
                    // Match on the original text and colour the ranges found there
                    Matcher matcher = Pattern.compile(Pattern.quote(this.searchKeyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);

                    // Matching ignores case, Unicode included, and quote makes the keyword literal.
                    // Each match gets its own span, e.g. "pdf" in "a.pdf.pdf" covers 2–5 and 6–9.
                    while(matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        highlighted.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), start, end, 33);
                    }
                }
            } catch (Exception e) {
            }

            return highlighted;
        }
    }

    @Override
    public CloudFileAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        if (viewType == this.folderViewType) {
            itemView = inflater.inflate(R.layout.cloud_folder_item, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.cloud_pdf_file, parent, false);
        }

        // The listener is attached once per created view, but it reads the position from the tag
        // at click time. For example, a recycled row that is now bound at position 4 reports 4.
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                if (CloudFileAdapter.this.itemClickListener != null) {
                    // The tag is the Integer set in onBindViewHolder, unboxed here to an int.
                    CloudFileAdapter.this.itemClickListener.onItemClick(view, (Integer)view.getTag());
                }

            }
        });
        return new CloudFileAdapter.FileViewHolder(itemView, viewType);
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    @Override
    public void onBindViewHolder(CloudFileAdapter.FileViewHolder holder, int position) {
        // The tag is set on every bind, so clicks map to the row's current position and not to the
        // position from when the view was created.
        holder.itemView.setTag(position);
        TextView nameView = holder.nameView;
        CharSequence title = this.highlightKeyword(this.items.get(position).fname, holder.nameView.getContext());
        nameView.setText(title);
        // Folder rows get only the title. The date and icon are set only for non-folder items.
        if (!TextUtils.equals(this.items.get(position).fType, "folder")) {
            // mTime is multiplied by 1000 before formatting. For example, an mTime of 60 is passed
            // as 60000.
            holder.dateView.setText(DateUtils2.formatRelativeTime(this.items.get(position).mTime * 1000L));
            String fileType = FileTypes.getFileType(this.items.get(position).fname);
            if (ConvertTypeUtil.isPdf(fileType)) {
                holder.iconView.setImageResource(R.drawable.pdf_icon_pdf);
            } else if (ConvertTypeUtil.isDocx(fileType)) {
                holder.iconView.setImageResource(R.drawable.pdf_icon_word);
            } else if (ConvertTypeUtil.isPptx(fileType)) {
                holder.iconView.setImageResource(R.drawable.pdf_icon_ppt);
            } else if (ConvertTypeUtil.isXlsx(fileType)) {
                holder.iconView.setImageResource(R.drawable.pdf_icon_excel);
            } else {
                // Unknown types get a drawable of color 0, which is fully transparent. This also
                // replaces any icon left over from a recycled row.
                holder.iconView.setImageDrawable(new ColorDrawable(0));
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The "folder" comparison has to match the one in onBindViewHolder, so that a row's layout
        // and its binding agree.
        return TextUtils.equals(this.items.get(position).fType, "folder") ? this.folderViewType : this.fileViewType;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList<CloudFileItem> getItems() {
        return this.items;
    }

    /**
     * Looks up the child views once for each inflated row, so binding doesn't search the view tree
     * every time.
     */
    static class FileViewHolder extends RecyclerView.ViewHolder {
        final int viewType;
        private TextView nameView;
        private TextView dateView;
        private CheckBox checkBox;
        private ImageView iconView;

        FileViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            this.nameView = (TextView)view.findViewById(R.id.tv_item_tittle);
            this.dateView = (TextView)view.findViewById(R.id.tv_item_detail_date);
            this.checkBox = (CheckBox)view.findViewById(R.id.checked);
            this.iconView = (ImageView)view.findViewById(R.id.iv_item_icon);
        }
    }

    /**
     * Receives the clicked row view and the adapter position taken from that row's tag.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
