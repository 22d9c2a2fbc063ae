/*
 * Holds one annotation row in the annotation list and drives its actions. A detail tap opens an
 * info dialog, and an overflow popup offers delete, edit and add-reply actions. Each of those
 * actions logs an analytics event, closes the popup and passes the bound annotation to
 * AnnotationUtil. Which popup entries appear depends on the filter state of the shared
 * AnnotationFilterViewModel and on the annotation type. setAnnotation must run before any handler,
 * because they all read that field.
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
import app.pdf.annotation2.AnnotationCache;
import app.pdf.annotation2.AnnotationItem;
import annotationlist.AnnotationInfoDialog;
import annotation.ui.AnnotationFilterViewModel;
import annotation.ui.FilterPopupWindow;
import annotation.ui2.AnnotationUtil;
import app.toolbar.binding.AnnotationItemBinding;
import app.toolbar.binding.TextActionsBaseBinding;

public class AnnotationTextViewHolder extends RecyclerView.ViewHolder {
    private AnnotationItemBinding binding;
    /**
     * Shared list view model; its filterEnabled flag blocks the detail action and hides an entry
     * in the popup.
     */
    private AnnotationFilterViewModel readerView;
    private FilterPopupWindow popup;
    private Context context;
    private AnnotationItem annotation;

    public AnnotationTextViewHolder(AnnotationItemBinding binding, AnnotationFilterViewModel readerView, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.readerView = readerView;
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

    public AnnotationItemBinding getBinding() {
        return binding;
    }

    public void onDetailClick(View view) {
        // Details open only while no filter is active; with a filter on, the tap does nothing.
        if (!readerView.filterEnabled) {
            // Pending cache work is cancelled and goBack is called on the list view model before
            // the info dialog is shown.
            AnnotationCache.cancelAllTask();
            readerView.goBack();
            new AnnotationInfoDialog(context, annotation).show();
        }
    }

    public void onDeleteClick() {
        Analytics.trackWithResource("reading", "AnnotatorList", R.string.als_annotation_list_delete);
        dismissPopup();
        AnnotationUtil.deleteAnnotationAndReply(annotation);
    }

    public void onEditClick() {
        Analytics.trackWithResource("reading", "AnnotatorList", R.string.als_annotation_list_edit);
        dismissPopup();
        // Same dialog helper and mode 2 as the reply holder's edit; the context must be an
        // Activity for the cast.
        AnnotationUtil.showDialog((Activity) context, annotation, 2, null);
    }

    public void showTextEditPopup(View view) {
        // When AnnotationUtil.isEditAllowed returns true for this type, no popup is shown.
        if (AnnotationUtil.isEditAllowed(annotation.getType())) {
            return;
        }
        TextActionsBaseBinding ctrlBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.pdf_annotation_list_text_edit, null, false);
        View rootView = ctrlBinding.getRoot();
        // Binding this holder as presenter lets the popup layout call its click methods.
        ctrlBinding.setPresenter(this);
        // While a filter is active, the first entry is hidden.
        if (readerView.filterEnabled) {
            ctrlBinding.tvFirst.setVisibility(View.GONE);
        }
        // Example: a Text annotation keeps all entries, a TypeWriter annotation loses the third,
        // and every other type loses the second.
        switch (annotation.getType()) {
            case Text:
                break;
            case TypeWriter:
                ctrlBinding.tvThird.setVisibility(View.GONE);
                break;
            default:
                ctrlBinding.tvSecond.setVisibility(View.GONE);
                break;
        }
        // Stored so the action handlers can dismiss it; a newer popup replaces the reference to an
        // older one.
        popup = new FilterPopupWindow(context, rootView);
        popup.showAsDropDown(view);
    }

    public void onAddReplyClick() {
        Analytics.trackWithResource("reading", "AnnotatorList", R.string.als_annotation_list_add_reply);
        dismissPopup();
        // Uses the same dialog helper as editing, but with mode 1.
        AnnotationUtil.showDialog((Activity) context, annotation, 1, null);
    }
}
