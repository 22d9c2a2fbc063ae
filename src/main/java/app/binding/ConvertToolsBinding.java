/*
 * Builds the conversion-tools binding from an inflated root. mapBindings resolves 17 slots: the
 * root at index 0 and the views whose ids sViewsWithIds maps to 1 through 16. The private
 * constructor casts each slot into the base class fields. The binding has no variables and no
 * observed fields, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear one dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

public class ConvertToolsBinding extends ConvertToolsBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array mapBindings returns; every slot number must stay
   * below the 17 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_to_word, 1);
    sViewsWithIds.put(R.id.pdf_to_word_icon, 2);
    sViewsWithIds.put(R.id.pdf_to_word, 3);
    sViewsWithIds.put(R.id.iv_pdf_doc, 4);
    sViewsWithIds.put(R.id.tv_to_excel, 5);
    sViewsWithIds.put(R.id.pdf_to_excel_icon, 6);
    sViewsWithIds.put(R.id.pdf_to_excel, 7);
    sViewsWithIds.put(R.id.iv_pdf_xlsx, 8);
    sViewsWithIds.put(R.id.tv_to_ppt, 9);
    sViewsWithIds.put(R.id.pdf_to_ppt_icon, 10);
    sViewsWithIds.put(R.id.pdf_to_ppt, 11);
    sViewsWithIds.put(R.id.iv_pdf_ppt, 12);
    sViewsWithIds.put(R.id.tv_to_image, 13);
    sViewsWithIds.put(R.id.pdf_to_image_icon, 14);
    sViewsWithIds.put(R.id.pdf_to_image, 15);
    sViewsWithIds.put(R.id.iv_pdf_image, 16);
  }

  private final ConstraintLayout rootLayout;
  /**
   * Starts nonzero, so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ConvertToolsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private ConvertToolsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the base constructor's parameter order, not index order: docIcon takes
    // slot 4 and wordLayout slot 1. The 0 means no observable fields are tracked.
    super(bindingComponent, root, 0, (ImageView) bindings[4], (ImageView) bindings[16]
        , (ImageView) bindings[12], (ImageView) bindings[8], (TextView) bindings[7]
        , (ImageView) bindings[6], (TextView) bindings[15], (ImageView) bindings[14]
        , (TextView) bindings[11], (ImageView) bindings[10], (TextView) bindings[3]
        , (ImageView) bindings[2], (RelativeLayout) bindings[5], (RelativeLayout) bindings[13]
        , (RelativeLayout) bindings[9], (RelativeLayout) bindings[1] );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag mapBindings used to find the root before setRootTag attaches this binding to
    // it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With nothing to bind, a rebind only marks the binding clean, so hasPendingBindings turns
      // false.
      mDirtyFlags = 0;
    }
  }
}
