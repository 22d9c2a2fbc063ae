/*
 * Declares the view fields and the view model slot for the feedback form layout. Subclasses build
 * the views from the inflated root and implement setViewModel. The public final fields give
 * callers direct access to the back button, input boxes, attachment lists, submit button and
 * toolbar without looking up views.
 */
package user.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.user.feedbackproblem.FeedbackViewModel;

public abstract class FeedbackBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayoutCompat formLayout;

  @NonNull
  public final AppCompatEditText emailInput;

  @NonNull
  public final FrameLayout fileFrame;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final AppCompatEditText descriptionInput;

  @NonNull
  public final AppCompatTextView submitButton;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Holds whatever setViewModel last received. It stays null until then, and any binding code
   * reading it must tolerate null.
   */
  @Nullable
  protected FeedbackViewModel viewModel;

  protected FeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, RelativeLayout contentLayout, LinearLayoutCompat formLayout,
      AppCompatEditText emailInput, FrameLayout fileFrame, RecyclerView fileList,
      AppCompatImageView iconView, RecyclerView imageList, AppCompatEditText descriptionInput,
      AppCompatTextView submitButton, RelativeLayout toolbar) {
    // The local field count tells the base class how many observable slots to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.formLayout = formLayout;
    this.emailInput = emailInput;
    this.fileFrame = fileFrame;
    this.fileList = fileList;
    this.iconView = iconView;
    this.imageList = imageList;
    this.descriptionInput = descriptionInput;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the model and schedule a rebind, so views refresh after the next frame
   * rather than immediately.
   */
  public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

  @Nullable
  public FeedbackViewModel getViewModel() {
    return viewModel;
  }
}
