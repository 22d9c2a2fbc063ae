/*
 * Data binding for the set-password screen. It maps 26 views from the layout and wires only the
 * back button to the view model. Views with ids are found through the static id-to-slot table; the
 * root layout and back button, at slots 0 and 1, come from their layout tags, which are then
 * cleared. executeBindings runs when dirty bit 1 or 2 is set and reuses one listener that forwards
 * to onBackClick.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ViewStateUtils;
import binding.BR;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import cn.norvavio.pdf.viewer.R;

import viewer.password.SetPasswordViewModel;

public class PasswordBinding extends PasswordBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * Created on the first bind with a model and reused after that; bindViewModel swaps its target.
   */
  private PasswordBinding.ViewModelClickListener clickListener;
  /**
   * Bit 1 marks a new view model and bit 2 a full rebind; -1 sets every bit so the first pass
   * runs.
   */
  private long dirtyFlags = -1L;

  public PasswordBinding(DataBindingComponent bindingComponent, View root) {
    // 26 is the number of slots in the bindings array, indices 0 to 25.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setViewModel(SetPasswordViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }

    this.notifyPropertyChanged(BR.passwordModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    SetPasswordViewModel viewModel = this.viewModel;
    View.OnClickListener viewModelOnBackClickAndroidViewViewOnClickListener = null;
    // Mask 3 covers both bits. For example, flags of 1 after setViewModel, or 2 after
    // invalidateAll, both give a non-zero value and rebind the button.
    long dirtyFlagsAndViewModelNotNull = dirtyFlags & 3L;

    // The listener is built only for a non-null model; otherwise the local stays null.
    if (dirtyFlagsAndViewModelNotNull != 0L && viewModel != null) {
      if (this.clickListener == null) {
        this.clickListener = new PasswordBinding.ViewModelClickListener();
      }

      viewModelOnBackClickAndroidViewViewOnClickListener = this.clickListener.bindViewModel(viewModel);
    }

    // Runs even with a null model, passing the null local to the back button.
    if (dirtyFlagsAndViewModelNotNull != 0L) {
      ViewStateUtils.setSafeClickListener(this.backButton, viewModelOnBackClickAndroidViewViewOnClickListener);
    }

  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    }

    this.requestRebind();
  }

  private PasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each view goes to the base field it matches. Its index is the slot given in the id table
    // below, with the root layout at 0 and the back button at 1.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (KSRippleImageView) bindings[24],
        (KSRippleImageView) bindings[17],
        (LinearLayout) bindings[25],
        (LinearLayout) bindings[19],
        (LinearLayout) bindings[22],
        (AppCompatEditText) bindings[20],
        (AppCompatEditText) bindings[23],
        (AppCompatEditText) bindings[9],
        (AppCompatEditText) bindings[13],
        (AppCompatEditText) bindings[16],
        (LinearLayout) bindings[4],
        (LinearLayout) bindings[0],
        (LinearLayout) bindings[8],
        (LinearLayout) bindings[11],
        (LinearLayout) bindings[6],
        (AppCompatTextView) bindings[7],
        (KSRippleImageView) bindings[10],
        (LinearLayout) bindings[5],
        (LinearLayout) bindings[18],
        (LinearLayout) bindings[12],
        (LinearLayout) bindings[15],
        (KSRippleImageView) bindings[21],
        (KSRippleImageView) bindings[14],
        (LinearLayout) bindings[2],
        (TextView) bindings[3]);
    this.backButton.setTag(null);
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  static {
    sIncludes = null;
    // Maps each layout id to its slot in the bindings array; the slots must match the casts in the
    // private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.tv_confirm, 3);
    sViewsWithIds.put(R.id.ll_encrypt, 4);
    sViewsWithIds.put(R.id.pdf_title_bar, 5);
    sViewsWithIds.put(R.id.old_password_layout, 6);
    sViewsWithIds.put(R.id.old_password_title, 7);
    sViewsWithIds.put(R.id.old_password, 8);
    sViewsWithIds.put(R.id.input_old_password, 9);
    sViewsWithIds.put(R.id.old_status, 10);
    sViewsWithIds.put(R.id.old_password_error_info, 11);
    sViewsWithIds.put(R.id.reader_Protection_one, 12);
    sViewsWithIds.put(R.id.input_reader_password, 13);
    sViewsWithIds.put(R.id.see_reader_icon, 14);
    sViewsWithIds.put(R.id.reader_Protection_two, 15);
    sViewsWithIds.put(R.id.input_reader_password_two, 16);
    sViewsWithIds.put(R.id.confirm_reading_icon, 17);
    sViewsWithIds.put(R.id.reader_password_error_info, 18);
    sViewsWithIds.put(R.id.edit_Protection_one, 19);
    sViewsWithIds.put(R.id.input_edit_password, 20);
    sViewsWithIds.put(R.id.see_edit_icon, 21);
    sViewsWithIds.put(R.id.edit_Protection_two, 22);
    sViewsWithIds.put(R.id.input_edit_password_two, 23);
    sViewsWithIds.put(R.id.confirm_edit_icon, 24);
    sViewsWithIds.put(R.id.edit_password_error_info, 25);
  }

  public static class ViewModelClickListener implements View.OnClickListener {
    private SetPasswordViewModel viewModel;

    public PasswordBinding.ViewModelClickListener bindViewModel(SetPasswordViewModel value) {
      this.viewModel = value;
      // Returning null for a null model lets the caller install no listener, rather than one that
      // would call onBackClick on null.
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      this.viewModel.onBackClick(arg0);
    }
  }
}
