/*
 * Binds a text-entry layout to a TextEditViewModel purely through clicks. Three ViewClickListener
 * objects with source ids 1 to 3 are attached to the background, icon and title text on a full
 * refresh. onClick then forwards each click, with the clicked view, to the model held at that
 * moment. No model field is observed, so executeBindings acts only on the bit set by
 * invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ViewStateUtils;
import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.edit.content.insert.FreeTextEditText;
import binding.BR;
import editor.text.TextEditViewModel;

public class TextEditBinding extends TextEditBaseBinding implements ViewClickListener.ClickHandler {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Supplies slots 3 to 6; slots 0 to 2 are the background, icon and titleText, whose tags the
   * constructor clears.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_layout, 3);
    sViewsWithIds.put(R.id.space_view, 4);
    sViewsWithIds.put(R.id.input_layout, 5);
    sViewsWithIds.put(R.id.input_view, 6);
  }

  private final AppCompatTextView titleText;
  private final View.OnClickListener mCallback1;
  private final View.OnClickListener mCallback2;
  private final View.OnClickListener mCallback3;
  /**
   * Bit 1 is set by setViewModel and bit 2 by invalidateAll; starting at -1 keeps the binding
   * pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public TextEditBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private TextEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, doubles as the background field, so the background listener sits on the
    // root view itself.
    super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (AppCompatImageView) bindings[1]
        , (FrameLayout) bindings[5], (FreeTextEditText) bindings[6], (View) bindings[4]
        , (RelativeLayout) bindings[3] );
    this.background.setTag(null);
    this.icon.setTag(null);
    this.titleText = (AppCompatTextView) bindings[2];
    this.titleText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ViewClickListener(this, 1);
    mCallback2 = new ViewClickListener(this, 2);
    mCallback3 = new ViewClickListener(this, 3);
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
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change can schedule a rebind.
    return false;
  }

  @Override
  public void setViewModel(TextEditViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // executeBindings ignores bit 1. onClick reads viewModel at click time, so a new model
      // needs no view update.
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // background hides the keyboard, icon cancels and titleText confirms. Each one does
    // nothing while viewModel is null.
    switch(sourceId) {
      case 1: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        TextEditViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.hideKeyboard(callbackArg_0);
        }
        break;
      }
      case 3: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        TextEditViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.onConfirm(callbackArg_0);
        }
        break;
      }
      case 2: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        TextEditViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.onCancel(callbackArg_0);
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only bit 2 from invalidateAll reaches this block, so a rebind triggered solely by
    // setViewModel changes no view.
    if ((dirtyFlags & 0x2L) != 0) {
      ViewStateUtils.setSafeClickListener(this.background, mCallback1);
      ViewStateUtils.setSafeClickListener(this.icon, mCallback2);
      ViewStateUtils.setSafeClickListener(this.titleText, mCallback3);
    }
  }
}
