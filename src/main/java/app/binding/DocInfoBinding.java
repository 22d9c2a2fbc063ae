/*
 * Data-binding class for a document-info sheet that finds the root LinearLayoutCompat and nineteen
 * id-tagged views and hands them to the parent binding's fields. It holds no variables or observed
 * fields. The constructor maps the views once, clears the root's layout tag and requests a first
 * rebind. Each later rebind only clears the dirty bit, since no view values are bound here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

public class DocInfoBinding extends BottomSheetBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final LinearLayoutCompat mRootLayout;
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is the untagged root, so the ids
    // take slots 1 to 19.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pdf_doc_info_desc, 1);
    sViewsWithIds.put(R.id.pdf_doc_info_heading_title, 2);
    sViewsWithIds.put(R.id.pdf_doc_info_heading, 3);
    sViewsWithIds.put(R.id.author_layout, 4);
    sViewsWithIds.put(R.id.pdf_doc_info_author_title, 5);
    sViewsWithIds.put(R.id.pdf_doc_info_author, 6);
    sViewsWithIds.put(R.id.author_line, 7);
    sViewsWithIds.put(R.id.pdf_doc_info_size_title, 8);
    sViewsWithIds.put(R.id.pdf_doc_info_size, 9);
    sViewsWithIds.put(R.id.paf_doc_page_layout, 10);
    sViewsWithIds.put(R.id.pdf_doc_info_pages_title, 11);
    sViewsWithIds.put(R.id.pdf_doc_info_pages, 12);
    sViewsWithIds.put(R.id.paf_doc_page_layout_line, 13);
    sViewsWithIds.put(R.id.pdf_doc_info_modify_time_title, 14);
    sViewsWithIds.put(R.id.pdf_doc_info_modify_time, 15);
    sViewsWithIds.put(R.id.file_path_layout, 16);
    sViewsWithIds.put(R.id.pdf_doc_info_path_title, 17);
    sViewsWithIds.put(R.id.pdf_doc_info_path, 18);
    sViewsWithIds.put(R.id.file_path_divider, 19);
  }

  public DocInfoBinding(DataBindingComponent bindingComponent, View root) {
    // Twenty slots: the root plus the nineteen ids in the table above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private DocInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments go in the parent constructor's parameter order, not slot order, so each cast index
    // must match the id put in the table. For example, slot 4 is author_layout and slot 7 is
    // author_line.
    super(bindingComponent, root, 0
        , (LinearLayoutCompat) bindings[4]
        , (View) bindings[7]
        , (View) bindings[19]
        , (LinearLayoutCompat) bindings[16]
        , (LinearLayoutCompat) bindings[10]
        , (View) bindings[13]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[15]
        , (AppCompatTextView) bindings[14]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[11]
        , (AppCompatTextView) bindings[18]
        , (AppCompatTextView) bindings[17]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[8]
        );
    // Slot 0 holds the root view. Its layout tag is cleared before setRootTag links the root to
    // this binding.
    this.mRootLayout = (LinearLayoutCompat) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True only between invalidateAll and the next executeBindings pass.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
