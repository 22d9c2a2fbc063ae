/*
 * Binds a PDF file row that has no binding expressions. The static id map assigns seven view ids
 * to slots 1 through 7, and mapBindings fills an eight-slot array with the RelativeLayout root in
 * slot 0. The constructor passes the seven views to BaseFileItemBinding. invalidateAll and
 * executeBindings only set and clear a single dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PdfDocumentOrderPdfFileBinding extends BaseFileItemBinding {
  private static final ViewDataBinding.IncludedLayouts includeInfo =
      null;
  private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
  static {
    // Slot numbers here must match the indexes the constructor casts; for example, right is slot 2
    // and is cast to FrameLayout.
    viewIdMap.put(cn.norvavio.pdf.document.R.id.iv_item_icon, 1);
    viewIdMap.put(cn.norvavio.pdf.document.R.id.right, 2);
    viewIdMap.put(cn.norvavio.pdf.document.R.id.more, 3);
    viewIdMap.put(cn.norvavio.pdf.document.R.id.title_layout, 4);
    viewIdMap.put(cn.norvavio.pdf.document.R.id.tv_item_tittle, 5);
    viewIdMap.put(cn.norvavio.pdf.document.R.id.iv_logo, 6);
    viewIdMap.put(cn.norvavio.pdf.document.R.id.tv_item_detail_date, 7);
  }
  // views
  private final android.widget.RelativeLayout rootLayout;

  private long dirtyFlags = -1L;
  public PdfDocumentOrderPdfFileBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includeInfo, viewIdMap));
  }
  private PdfDocumentOrderPdfFileBinding(DataBindingComponent bindingComponent, View root,           Object[] bindings) {
    // Arguments follow the base class parameter order, not slot order: slot 6 (iv_logo) comes
    // second, right after slot 1.
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
      , (android.widget.ImageView) bindings[6]
      , (cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView) bindings[3]
      , (android.widget.FrameLayout) bindings[2]
      , (android.widget.RelativeLayout) bindings[4]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[5]
      );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the root's binding tag now that it is mapped.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so the pass only resets the flag.
      this.dirtyFlags = 0;
    }
  }
}
