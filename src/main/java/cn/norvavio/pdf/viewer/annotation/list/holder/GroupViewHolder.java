/*
 * Represents one top-level annotation row in the list, paired with AnnotationListVM so that its
 * readOnly flag can limit what the row offers. Tapping the row opens an AnnotationEditor.
 * showTextEditMenu opens a popup bound back to this holder, whose visible items depend on readOnly
 * and the annotation type. Its edit, reply and delete handlers log an event, close that popup and
 * call AnnotationActions.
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
import cn.norvavio.pdf.viewer.annotation.data.AnnotationHelper;
import cn.norvavio.pdf.viewer.annotation.editor.AnnotationEditor;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationListVM;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationPopupWindow;
import cn.norvavio.pdf.viewer.databinding.GroupItemBinding;
import cn.norvavio.pdf.viewer.databinding.TextEditBinding;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    private GroupItemBinding binding;
    private Context context;
    private AnnotationListVM viewModel;
    private AnnotationPopupWindow popupWindow;

    private Annotation annotation;

    public GroupViewHolder(final GroupItemBinding binding,
                           AnnotationListVM viewModel, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        this.viewModel = viewModel;
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void onEdit() {
        EventTracker.track("reading", "AnnotatorList",
                R.string.als_annotation_list_edit);
        dismissPopup();
        // Mode 2 is also the value ChildViewHolder.editReply passes for replies; onAddReply passes
        // 1.
        AnnotationActions.showEditDialog((Activity) context, annotation, 2);
    }

    public void onAddReply() {
        EventTracker.track("reading", "AnnotatorList",
                R.string.als_annotation_list_add_reply);
        dismissPopup();
        AnnotationActions.showEditDialog((Activity) context, annotation, 1);
    }

    public void onItemClick(View view) {
        // In read-only mode a tap does nothing; otherwise the current selection is cleared before
        // the editor for this annotation opens.
        if (!viewModel.readOnly) {
            AnnotationHelper.clearSelection();
            viewModel.showAnnotationList();
            new AnnotationEditor(context, annotation).show();
        }
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public void showTextEditMenu(View anchor) {
        if (AnnotationActions.isNotEditable(annotation.getType())) {
            return;
        }

        TextEditBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.pdf_annotation_list_text_edit, null, false);
        View view = binding.getRoot();
        binding.setHolder(this);

        // Read-only hides delete before the type rules below are applied, so both take effect: for
        // a read-only Text annotation, edit and reply remain and delete is gone.
        if (viewModel.readOnly) {
            binding.deleteItem.setVisibility(View.GONE);
        }

        // menu entries depend on the annotation type
        switch (annotation.getType()) {
            case Text:
                break;
            case FreeTextTypewriter:
                binding.replyItem.setVisibility(View.GONE);
                break;
            default:
                binding.editItem.setVisibility(View.GONE);
                break;
        }

        // The new popup replaces the stored one, so dismissPopup only closes the latest menu.
        popupWindow = new AnnotationPopupWindow(context, view);
        popupWindow.showAsDropDown(anchor);
    }

    public GroupItemBinding getBinding() {
        return binding;
    }

    public void onDelete() {
        EventTracker.track("reading", "AnnotatorList",
                R.string.als_annotation_list_delete);
        dismissPopup();
        AnnotationActions.delete(annotation);
    }
}
