/*
 * Represents one reply row in the annotation list: its binding, the annotation set through
 * setAnnotation, and a popup menu opened by showReplyEdit whose layout is bound back to this
 * holder. The edit and delete actions log an analytics event, close that popup and hand the
 * annotation to AnnotationActions. setAnnotation has to be called before any of them, since they
 * all read the field.
 */
package cn.norvavio.pdf.viewer.annotation.list.holder;

import android.app.Activity;
import android.content.Context;
import androidx.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationActions;
import cn.norvavio.pdf.viewer.annotation.data.Annotation;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationPopupWindow;
import cn.norvavio.pdf.viewer.databinding.ChildItemBinding;
import cn.norvavio.pdf.viewer.databinding.ReplyEditBinding;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    private ChildItemBinding binding;
    private Context context;
    private Annotation annotation;
    /**
     * Holds only the most recently shown popup; it stays null until showReplyEdit first runs,
     * which dismissPopup allows for.
     */
    private AnnotationPopupWindow popupWindow;

    public ChildViewHolder(final ChildItemBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void editReply() {
        EventTracker.track("reading", "AnnotatorList",
                R.string.als_annotation_list_edit_reply);
        dismissPopup();
        // Passes mode 2, the same value GroupViewHolder.onEdit uses; adding a reply passes 1.
        AnnotationActions.showEditDialog((Activity) context, annotation, 2);
    }

    public void showReplyEdit(View anchor) {
        // Types that AnnotationActions reports as not editable get no menu at all.
        if (AnnotationActions.isNotEditable(annotation.getType())) {
            return;
        }

        ReplyEditBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.pdf_annotation_list_reply_edit, null, false);
        binding.setHolder(this);
        View view = binding.getRoot();

        popupWindow = new AnnotationPopupWindow(context, view);
        popupWindow.showAsDropDown(anchor);
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public ChildItemBinding getBinding() {
        return binding;
    }

    public void deleteReply() {
        EventTracker.track("reading", "AnnotatorList",
                R.string.als_annotation_list_delete_reply);
        dismissPopup();
        AnnotationActions.delete(annotation);
    }
}
