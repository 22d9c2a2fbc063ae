/*
 * Binds the PDF viewer layout by finding its root frame and four child views (render view,
 * annotation view, attached view and shell content) and passing them to
 * AnnotationEditorBaseBinding. No variables or observables are declared, so the dirty flag only
 * records that a pass is pending and executeBindings just clears it.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

public class PdfViewerBinding extends AnnotationEditorBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps view ids to their index in the bindings array.
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indices 1 to 4 are found by id; index 0, the root, is found by its binding tag.
    sViewsWithIds.put(R.id.pdf_render_view, 1);
    sViewsWithIds.put(R.id.pdf_annotation_view, 2);
    sViewsWithIds.put(R.id.pdf_render_attached_view, 3);
    sViewsWithIds.put(R.id.pdf_shell_content, 4);
  }

  private long dirtyFlags = -1L;

  public PdfViewerBinding(DataBindingComponent bindingComponent,
      View root) {
    // 5 is the bindings array size: the root plus four views.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PdfViewerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The two FrameLayout arguments share a type: index 3 (attached view) comes before index 4
    // (shell content), and swapping them would still compile.
    super(bindingComponent, root, 0, (PDFAnnotationView) bindings[2],
        (PDFFrameLayout) bindings[0],
        (FrameLayout) bindings[3], (PDFRenderEditorView) bindings[1],
        (FrameLayout) bindings[4]);
    this.pdfFrameLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables, so no field change requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // No expressions to evaluate; clearing the flag is what makes hasPendingBindings return false.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
