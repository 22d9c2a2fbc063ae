/*
 * Holds one reply row in the annotation list and handles its overflow menu. showReplyEditPopup
 * inflates a small action layout that is bound back to this holder. The delete and edit actions
 * close that popup, log an analytics event and pass the bound annotation to AnnotationUtil.
 * setAnnotation must be called before any action, because every action reads that field.
 */
package app.annotation3;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.viewer.R;

import app.analytics.Analytics;
import app.pdf.annotation2.AnnotationItem;
import annotation.ui.FilterPopupWindow;
import annotation.ui2.AnnotationUtil;
import app.toolbar.binding.AnnotationReplyBaseBinding;
import app.toolbar.binding.ClickableRowBindingBase;

public class AnnotationReplyViewHolder extends RecyclerView.ViewHolder {
    private AnnotationItem annotation;
    private AnnotationReplyBaseBinding binding;
    /**
     * Kept so that delete and edit can close the popup that triggered them; stays null until the
     * first popup is shown.
     */
    private FilterPopupWindow popup;
    /**
     * Cast to Activity when the edit dialog opens, so it must be an Activity context.
     */
    private Context context;

    public AnnotationReplyViewHolder(AnnotationReplyBaseBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void setAnnotation(AnnotationItem annotation) {
        this.annotation = annotation;
    }

    public AnnotationReplyBaseBinding getBinding() {
        return binding;
    }

    public void onDeleteClick() {
        Analytics.trackWithResource("reading", "AnnotatorList", R.string.als_annotation_list_delete_reply);
        dismissPopup();
        AnnotationUtil.deleteAnnotationAndReply(annotation);
    }

    public void onEditClick() {
        Analytics.trackWithResource("reading", "AnnotatorList", R.string.als_annotation_list_edit_reply);
        dismissPopup();
        // Editing passes mode 2; the text holder passes 1 from its add-reply action.
        AnnotationUtil.showDialog((Activity) context, annotation, 2, null);
    }

    public void showReplyEditPopup(View view) {
        // When AnnotationUtil.isEditAllowed returns true for this type, no popup is shown.
        if (AnnotationUtil.isEditAllowed(annotation.getType())) {
            return;
        }
        ClickableRowBindingBase ctrlBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.pdf_annotation_list_reply_edit, null, false);
        // Binding this holder as the view model lets the popup layout call its click methods.
        ctrlBinding.setViewModel(this);
        popup = new FilterPopupWindow(context, ctrlBinding.getRoot());
        popup.showAsDropDown(view);
    }
}
