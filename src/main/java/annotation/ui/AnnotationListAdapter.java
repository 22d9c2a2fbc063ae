/*
 * Shows annotations in a RecyclerView as a flat list of rows built from the annotation list and
 * the flags in AnnotationFilterViewModel. rebuildItems walks the annotations in order and keeps
 * each whose type passes its flag. addItem then appends it, plus its replies when allowed, and
 * marks the first row of each new page. Top-level rows use view type 1 and
 * AnnotationTextViewHolder; every other row uses view type 0 and AnnotationReplyViewHolder. Rows
 * change only when setAnnotations or rebuildItems runs, so one of them must follow any change to
 * the list or the flags.
 */
package annotation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.annotation3.AnnotationReplyViewHolder;
import app.annotation3.AnnotationTextViewHolder;
import app.log.StringUtils;
import app.pdf.annotation2.AnnotationItem;
import app.pdf.session.DocumentManager;
import app.shell.ReaderThemeManager;
import app.toolbar.binding.AnnotationItemBinding;
import app.toolbar.binding.AnnotationReplyBaseBinding;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.R;

import java.util.ArrayList;
import java.util.List;

public class AnnotationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Source list as given; null or empty yields no rows.
     */
    private List<AnnotationItem> annotations;
    private Context context;
    /**
     * Rows actually displayed, rebuilt from scratch each time, so adapter positions index this
     * list rather than annotations.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Fallback shown when an annotation's contents are empty; replaced by the document's
     * annotation author when a valid document has a non-empty one.
     */
    private String defaultAuthor = "Unknown";
    private final AnnotationFilterViewModel settings;


    public AnnotationListAdapter(Context context, AnnotationFilterViewModel settings, List<AnnotationItem> annotationItems) {
        this.annotations = annotationItems;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.settings = settings;
        // Registers this adapter with the filter settings before the first build.
        settings.setListener(this);

        if (DocumentManager.getInstance().getDocument() != null && DocumentManager.getInstance().getDocument().isValid()) {
            String str = DocumentManager.getInstance().getDocument().getAnnotationAuthor();
            if (!TextUtils.isEmpty(str)) {
                defaultAuthor = str;
            }
        }

        rebuildItems();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void rebuildItems() {
        // Clearing first means an empty or null source still notifies and leaves no stale rows.
        items.clear();

        if (annotations == null || annotations.size() <= 0) {
            notifyDataSetChanged();
            return;
        }

        // -1 matches no page, so the first kept annotation always shows its page number.
        int lastPage = -1;


        for (AnnotationItem annotation : annotations) {
            // Each type is kept only when the flag checked for it is true, e.g. Highlight by
            // filterStrikeout and Text by filterUnderline. Types not listed are skipped and do not
            // move lastPage, so a header goes to the first visible row of a page.
            switch (annotation.getType()) {
                case Highlight:
                    if (settings.filterStrikeout.get()) {
                        lastPage = addItem(lastPage, annotation);
                    }
                    break;
                case Underline:
                    if (settings.filterSquiggly.get()) {
                        lastPage = addItem(lastPage, annotation);
                    }
                    break;
                case StrikeOut:
                    if (settings.filterText.get()) {
                        lastPage = addItem(lastPage, annotation);
                    }
                    break;

                case TypeWriter:
                    if (settings.filterInk.get()) {
                        lastPage = addItem(lastPage, annotation);
                    }
                    break;
                case Text:
                    if (settings.filterUnderline.get()) {
                        lastPage = addItem(lastPage, annotation);
                    }
                    break;
                case Ink:
                    if (settings.filterShape.get()) {
                        lastPage = addItem(lastPage, annotation);
                    }
                    break;

            }

        }


        notifyDataSetChanged();
    }

    public void setAnnotations(List<AnnotationItem> annotationItems) {
        this.annotations = annotationItems;
        rebuildItems();
    }

    /**
     * Appends one row and returns its page as the new lastPage. Example: kept annotations on pages
     * 2, 2 and 5 give page headers on the first and third rows only. Reply rows keep
     * showPageNumber false and leave the page tracking alone.
     */
    private int addItem(int lastPage, AnnotationItem annotation) {
        ListItem item = new ListItem();
        item.annotation = annotation;
        int pageIndex = annotation.getPage();
        //根据pageIndex 对比
        item.showPageNumber = (lastPage != pageIndex);
        items.add(item);

        // Replies follow their parent only for top-level annotations and only while
        // filterHighlight is true; a null reply list adds nothing.
        if (annotation.isTopLevel() && settings.filterHighlight.get()) {

            List<AnnotationItem> replies = annotation.getReplies();
            if (replies != null) {

                for (AnnotationItem reply : replies) {
                    ListItem replyItem = new ListItem();
                    replyItem.annotation = reply;
                    items.add(replyItem);
                }
            }

        }

        lastPage = pageIndex;

        return lastPage;
    }

    /**
     * Icon and label come from the same switch, so the six listed types always get a matching
     * pair.
     */
    private void applyIconAndLabel(PDFAnnotation.AnnotationType type, ImageView ivAnnotationIcon, TextView tvAnnotationType) {
        int iconId = 0;
        int typeStringId = 0;

        switch (type) {
            case Underline:
                iconId = R.drawable.pdf_annotation_list_underline;
                typeStringId = R.string.pdf_annotation_underline;
                break;
            case Highlight:
                iconId = R.drawable.pdf_annotation_list_highlight;
                typeStringId = R.string.pdf_annotation_highlight;
                break;
            case StrikeOut:
                iconId = R.drawable.pdf_annotation_list_strikeout;
                typeStringId = R.string.pdf_annotation_strikeout;
                break;
            case Text:
                iconId = R.drawable.pdf_annotation_list_text;
                typeStringId = R.string.pdf_annotation_popup_text;
                break;
            case Ink:
                iconId = R.drawable.pdf_annotation_list_ink;
                typeStringId = R.string.pdf_annotation_ink;
                break;
            case TypeWriter:
                iconId = R.drawable.pdf_annotation_list_freetext;
                typeStringId = R.string.pdf_annotation_typewriter;
                break;
        }

        ivAnnotationIcon.setImageResource(iconId);


        tvAnnotationType.setText(typeStringId);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        // Top-level annotations get type 1, the full item layout; replies get type 0, the reply
        // layout.
        return item.annotation.isTopLevel() ? 1 : 0;
    }

    private ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ListItem item = getItem(position);
        final AnnotationItem annotation = item.annotation;
        // The contents text, or the default author when empty, fills the author slot of text rows
        // and the mark slot of reply rows.
        String authorText = annotation.getContents();

        if (TextUtils.isEmpty(authorText)) {
            authorText = defaultAuthor;
        }

        if (holder instanceof AnnotationTextViewHolder) {
            final AnnotationTextViewHolder textHolder = (AnnotationTextViewHolder) holder;
            textHolder.setAnnotation(annotation);
            final AnnotationItemBinding binding = textHolder.getBinding();
            final ImageView ivAnnotationIcon = binding.ivAnnotationIcon;

            //设置注释类型
            TextView tvAnnotationType = binding.tvAnnotationType;
            applyIconAndLabel(annotation.getType(), ivAnnotationIcon, tvAnnotationType);

            //设置作者
            binding.tvAuthor.setText(authorText);

            //设置page业务逻辑
            //设置page的显示
            //设置线的是否显示
            //根据需要来
            if (!settings.filterEnabled) {
                // Page headers and divider lines appear only while filtering is off. The first row
                // of a page shows the formatted page number and hides the line, and later rows
                // show only the line.
                if (item.showPageNumber) {
                    // The page index goes into the format string exactly as getPage returns it.
                    String pageText = String.format(this.context.getResources().getString(R.string.pdf_annotation_list_page_number), annotation.getPage());
                    binding.tvPageNumber.setText(pageText);
                    binding.tvPageNumber.setVisibility(View.VISIBLE);

                    //隐藏线条
                    binding.divideLine.setVisibility(View.GONE);

                    ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_lager_line_color), binding.tvPageNumber);
                    //设置textcolor
                    ReaderThemeManager.applyTextColors(Integer.MIN_VALUE, ReaderThemeManager.getColor(R.styleable.reader_window_text_color), binding.tvPageNumber);
                } else {
                    //线条显示
                    binding.tvPageNumber.setVisibility(View.GONE);
                    binding.divideLine.setVisibility(View.VISIBLE);
                    ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_lager_line_color), binding.divideLine);
                }
            } else {
                //如果进行了选择，线条不显示。
                binding.tvPageNumber.setVisibility(View.GONE);
                binding.divideLine.setVisibility(View.GONE);
            }

            // Body text is the selected text, ellipsized at the end, or else the author; when that
            // is empty the body view is hidden.
            String content = annotation.getSelectedText();
            if (content == null) {
                content = annotation.getAuthor();
            } else {
                binding.tvContent.setEllipsize(TextUtils.TruncateAt.END);
            }

            if (TextUtils.isEmpty(content)) {
                binding.tvContent.setVisibility(View.GONE);
            } else {
                binding.tvContent.setVisibility(View.VISIBLE);
                binding.tvContent.setText(StringUtils.toDisplayText(content));
            }


            ReaderThemeManager.applyTextColors(Integer.MIN_VALUE, ReaderThemeManager.getColor(R.styleable.reader_window_text_color),
                    binding.tvContent, binding.tvAnnotationType);
        } else if (holder instanceof AnnotationReplyViewHolder) {
            AnnotationReplyViewHolder replyHolder = (AnnotationReplyViewHolder) holder;
            replyHolder.setAnnotation(annotation);
            final AnnotationReplyBaseBinding binding = replyHolder.getBinding();
            // Reply rows show the author as content, the reverse of the author slot used in text
            // rows.
            binding.tvReplyContent.setText(annotation.getAuthor());
            binding.tvReplyMark.setText(authorText);
            ReaderThemeManager.applyTextColors(Integer.MIN_VALUE, ReaderThemeManager.getColor(R.styleable.reader_window_text_color),
                    binding.tvReplyContent, binding.tvAnnotationType);

            ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_line_color), binding.divideLine);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 inflates the item layout with a text holder that also receives the filter
        // settings; any other value inflates the reply layout. Each holder is set as its own
        // binding's presenter.
        RecyclerView.ViewHolder holder = null;

        //可以在这里inflate出layout，然后使用他的来构造对应的holder。
        if (viewType == 1) {
            //text
            AnnotationItemBinding binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.pdf_annotation_list_item,
                    parent,
                    false);
            final AnnotationTextViewHolder textViewHolder = new AnnotationTextViewHolder(binding, this.settings, context);
            holder = textViewHolder;
            binding.setPresenter(textViewHolder);

        } else {
            //reply
            AnnotationReplyBaseBinding replyBaseBinding = DataBindingUtil.inflate(inflater,
                    R.layout.pdf_annotation_list_reply_item,
                    parent,
                    false);
            final AnnotationReplyViewHolder replyViewHolder = new AnnotationReplyViewHolder(replyBaseBinding, context);
            holder = replyViewHolder;
            replyBaseBinding.setPresenter(replyViewHolder);

        }
        return holder;
    }

    /**
     * One display row; showPageNumber is set only for annotations added directly by addItem, never
     * for reply rows.
     */
    private class ListItem {
        boolean showPageNumber;
        AnnotationItem annotation;
    }


}
