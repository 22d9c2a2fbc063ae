/*
 * Connects the feedback form to a FeedbackViewModel. It fills the inherited view fields and five
 * private views from 18 mapped slots, and wires five click listeners whose ids are routed through
 * onItemClick to the model's handlers. Eight observables on the model (five text fields and three
 * error flags) each own one dirty bit, 0x1 to 0x80; setViewModel sets 0x100 and invalidateAll sets
 * 0x200. When an observable changes, onFieldChange sets its bit and requests a rebind.
 * executeBindings then takes the flags, re-reads only the observables whose bits are set, and
 * pushes the new text or frame backgrounds into the views.
 */
package user.databinding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BackgroundBindingAdapter;
import adapters.TextBindingAdapter;
import app.constants.ReadStates;
import app.databinding3.ViewStateUtils;
import listener.PositionClickListener;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.feedbackproblem.FeedbackViewModel;
import androidx.appcompat.content.res.AppCompatResources;

public class FeedbackBindingImpl extends FeedbackBinding implements PositionClickListener.ItemClickCallback {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Each layout id is paired with its slot in the bindings array. Views without an id (for
    // example slots 1–11) are found by the tag set in the layout.
    viewIdMap.put(R.id.toolbar, 12);
    viewIdMap.put(R.id.content_view, 13);
    viewIdMap.put(R.id.icon, 14);
    viewIdMap.put(R.id.image_layout, 15);
    viewIdMap.put(R.id.file_layout, 16);
    viewIdMap.put(R.id.email_input, 17);
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final AppCompatImageView imageIcon;

  @NonNull
  private final AppCompatTextView titleText;

  @NonNull
  private final AppCompatTextView descriptionText;

  @NonNull
  private final AppCompatTextView emailText;

  @NonNull
  private final AppCompatTextView fileCountText;

  @NonNull
  private final AppCompatTextView imageCountText;

  /**
   * The number in each listener name matches its id, and onItemClick dispatches on that id.
   */
  @Nullable
  private final View.OnClickListener clickListener3;

  @Nullable
  private final View.OnClickListener clickListener1;

  @Nullable
  private final View.OnClickListener clickListener5;

  @Nullable
  private final View.OnClickListener clickListener4;

  @Nullable
  private final View.OnClickListener clickListener2;

  /**
   * -1 marks every binding as pending until invalidateAll in the constructor sets 0x200.
   */
  private long dirtyFlags = -1;
  public FeedbackBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewIdMap));
  }
  private FeedbackBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Eight observable slots are reserved, matching the localFieldId values 0–7 handled in
    // onFieldChange.
    super(bindingComponent, root, 8
        , (AppCompatImageView) bindings[1]
        , (RelativeLayout) bindings[4]
        , (LinearLayoutCompat) bindings[13]
        , (AppCompatEditText) bindings[17]
        , (FrameLayout) bindings[9]
        , (RecyclerView) bindings[16]
        , (AppCompatImageView) bindings[14]
        , (RecyclerView) bindings[15]
        , (AppCompatEditText) bindings[6]
        , (AppCompatTextView) bindings[11]
        , (RelativeLayout) bindings[12]
        );
    // Clearing the tags prevents the tags used to locate these views from being mistaken for
    // anything else later.
    this.backButton.setTag(null);
    this.contentLayout.setTag(null);
    this.descriptionInput.setTag(null);
    this.fileFrame.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.imageIcon = (AppCompatImageView) bindings[10];
    this.imageIcon.setTag(null);
    this.titleText = (AppCompatTextView) bindings[2];
    this.titleText.setTag(null);
    this.descriptionText = (AppCompatTextView) bindings[3];
    this.descriptionText.setTag(null);
    this.emailText = (AppCompatTextView) bindings[5];
    this.emailText.setTag(null);
    this.fileCountText = (AppCompatTextView) bindings[7];
    this.fileCountText.setTag(null);
    this.imageCountText = (AppCompatTextView) bindings[8];
    this.imageCountText.setTag(null);
    this.submitButton.setTag(null);
    setRootTag(root);
    // listeners
    clickListener3 = new PositionClickListener(this, 3);
    clickListener1 = new PositionClickListener(this, 1);
    clickListener5 = new PositionClickListener(this, 5);
    clickListener4 = new PositionClickListener(this, 4);
    clickListener2 = new PositionClickListener(this, 2);
    // Sets 0x200, so the first pass reads every observable and attaches the click listeners.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlagsLocal = 0;
    Spanned descriptionTextModelGet = null;
    Drawable contentLayoutAndroidDrawableFeedbackFrameRedBgContentLayoutAndroi = null;
    Drawable descriptionInputAndroidDrawableFeedbackFrameRedBgDescriptionInputAn = null;
    String emailTextModelGetString = null;
    Spanned fileCountTextModelGet = null;
    Drawable fileFrameAndroidDrawableFeedbackFrameRedBgFileFrameAndroidDrawableVi = null;
    Spanned imageCountTextModelGet = null;
    Spanned submitButtonModelGetString = null;

    // Flags are copied and cleared in one locked step. A change callback that sets a bit after
    // this point triggers another pass and is not lost.
    synchronized (this) {
        dirtyFlagsLocal = dirtyFlags;
        dirtyFlags = 0;
    }
    FeedbackViewModel viewModel = this.viewModel;

    // 0x3ff covers the eight observable bits plus 0x100 and 0x200. Each inner mask is one
    // observable bit combined with 0x300, so a new view model or a full invalidate re-reads
    // everything.
    if ((dirtyFlagsLocal & 0x3ffL) != 0) {

        if ((dirtyFlagsLocal & 0x301L) != 0) {
            // read viewModel.describeHint
            ObservableField<Spanned> viewModelDescribe = null;
            if (viewModel != null) {
                viewModelDescribe = viewModel.describeHint;
            }
            // Registers field slot 0 on the current observable, so a later change reaches
            // onFieldChange with localFieldId 0. With a null model the slot is given null.
            updateRegistration(0, viewModelDescribe);

            if (viewModelDescribe != null) {
                // A null model or null observable leaves the text null, and that null is still
                // passed to the text adapter below.
                descriptionTextModelGet = viewModelDescribe.get();
            }
        }
        if ((dirtyFlagsLocal & 0x302L) != 0) {
            // read viewModel.category
            ObservableField<String> viewModelCategory = null;
            if (viewModel != null) {
                viewModelCategory = viewModel.category;
            }
            updateRegistration(1, viewModelCategory);

            if (viewModelCategory != null) {
                // The category string goes to emailText below, not to the email input box.
                emailTextModelGetString = viewModelCategory.get();
            }
        }
        if ((dirtyFlagsLocal & 0x304L) != 0) {
            // read viewModel.uploadTip
            ObservableField<Spanned> viewModelUploadTip = null;
            if (viewModel != null) {
                viewModelUploadTip = viewModel.uploadTip;
            }
            updateRegistration(2, viewModelUploadTip);

            if (viewModelUploadTip != null) {
                fileCountTextModelGet = viewModelUploadTip.get();
            }
        }
        if ((dirtyFlagsLocal & 0x308L) != 0) {
            // read viewModel.categoryError
            ObservableBoolean viewModelCategoryError = null;
            if (viewModel != null) {
                viewModelCategoryError = viewModel.categoryError;
            }
            updateRegistration(3, viewModelCategoryError);

            // A missing model or flag counts as false, which selects the normal frame.
            boolean safeUnboxViewModelCategoryErrorGet = false;
            if (viewModelCategoryError != null) {
                // read viewModel.categoryError.get()
                safeUnboxViewModelCategoryErrorGet = viewModelCategoryError.get();
            }
            if ((dirtyFlagsLocal & 0x308L) != 0) {
                if (safeUnboxViewModelCategoryErrorGet) {
                    dirtyFlagsLocal |= 0x800L;
                }
                else {
                    dirtyFlagsLocal |= 0x400L;
                }
            }

            // A true flag selects the red frame drawable for contentLayout and false selects the
            // normal frame. Both are loaded with that view's own context.
            contentLayoutAndroidDrawableFeedbackFrameRedBgContentLayoutAndroi = safeUnboxViewModelCategoryErrorGet ? AppCompatResources.getDrawable(contentLayout.getContext(), cn.norvavio.pdf.user.R.drawable.feedback_frame_red_bg) : AppCompatResources.getDrawable(contentLayout.getContext(), cn.norvavio.pdf.user.R.drawable.view_frame_normal_bg);
        }
        if ((dirtyFlagsLocal & 0x310L) != 0) {
            // read viewModel.privacyPolicy
            ObservableField<Spanned> viewModelPrivacyPolicy = null;
            if (viewModel != null) {
                viewModelPrivacyPolicy = viewModel.privacyPolicy;
            }
            updateRegistration(4, viewModelPrivacyPolicy);

            if (viewModelPrivacyPolicy != null) {
                // The privacyPolicy text is shown in submitButton below.
                submitButtonModelGetString = viewModelPrivacyPolicy.get();
            }
        }
        if ((dirtyFlagsLocal & 0x320L) != 0) {
            // read viewModel.emailHint
            ObservableField<Spanned> viewModelEmailHint = null;
            if (viewModel != null) {
                viewModelEmailHint = viewModel.emailHint;
            }
            updateRegistration(5, viewModelEmailHint);

            if (viewModelEmailHint != null) {
                // The emailHint text is shown in imageCountText below.
                imageCountTextModelGet = viewModelEmailHint.get();
            }
        }
        if ((dirtyFlagsLocal & 0x340L) != 0) {
            // read viewModel.contentError
            ObservableBoolean viewModelContentError = null;
            if (viewModel != null) {
                viewModelContentError = viewModel.contentError;
            }
            updateRegistration(6, viewModelContentError);

            boolean safeUnboxViewModelContentErrorGet = false;
            if (viewModelContentError != null) {
                // read viewModel.contentError.get()
                safeUnboxViewModelContentErrorGet = viewModelContentError.get();
            }
            if ((dirtyFlagsLocal & 0x340L) != 0) {
                if (safeUnboxViewModelContentErrorGet) {
                    dirtyFlagsLocal |= 0x8000L;
                }
                else {
                    dirtyFlagsLocal |= 0x4000L;
                }
            }

            // contentError switches the frame of the description input box between red and normal.
            descriptionInputAndroidDrawableFeedbackFrameRedBgDescriptionInputAn = safeUnboxViewModelContentErrorGet ? AppCompatResources.getDrawable(descriptionInput.getContext(), cn.norvavio.pdf.user.R.drawable.feedback_frame_red_bg) : AppCompatResources.getDrawable(descriptionInput.getContext(), cn.norvavio.pdf.user.R.drawable.view_frame_normal_bg);
        }
        if ((dirtyFlagsLocal & 0x380L) != 0) {
            // read viewModel.contactError
            ObservableBoolean viewModelContactError = null;
            if (viewModel != null) {
                viewModelContactError = viewModel.contactError;
            }
            updateRegistration(7, viewModelContactError);

            boolean safeUnboxViewModelContactErrorGet = false;
            if (viewModelContactError != null) {
                // read viewModel.contactError.get()
                safeUnboxViewModelContactErrorGet = viewModelContactError.get();
            }
            if ((dirtyFlagsLocal & 0x380L) != 0) {
                if (safeUnboxViewModelContactErrorGet) {
                    dirtyFlagsLocal |= 0x2000L;
                }
                else {
                    dirtyFlagsLocal |= 0x1000L;
                }
            }

            // contactError switches the frame of fileFrame between red and normal.
            fileFrameAndroidDrawableFeedbackFrameRedBgFileFrameAndroidDrawableVi = safeUnboxViewModelContactErrorGet ? AppCompatResources.getDrawable(fileFrame.getContext(), cn.norvavio.pdf.user.R.drawable.feedback_frame_red_bg) : AppCompatResources.getDrawable(fileFrame.getContext(), cn.norvavio.pdf.user.R.drawable.view_frame_normal_bg);
        }
    }
    // Listeners are attached only on a full invalidate (0x200), not on setViewModel. This works
    // because onItemClick reads the model fresh on each click.
    if ((dirtyFlagsLocal & 0x200L) != 0) {
        ViewStateUtils.setSafeClickListener(this.backButton, clickListener1);
        ViewStateUtils.setSafeClickListener(this.imageIcon, clickListener5);
        ViewStateUtils.setSafeClickListener(this.titleText, clickListener2);
        ViewStateUtils.setSafeClickListener(this.emailText, clickListener3);
        ViewStateUtils.setSafeClickListener(this.fileCountText, clickListener4);
    }
    // The writes below use the same masks as the reads above, so a view is touched only when its
    // value was just recomputed. For example, if only categoryError changed (0x8), only
    // contentLayout's background is replaced.
    if ((dirtyFlagsLocal & 0x308L) != 0) {
        BackgroundBindingAdapter.setBackground(this.contentLayout, contentLayoutAndroidDrawableFeedbackFrameRedBgContentLayoutAndroi);
    }
    if ((dirtyFlagsLocal & 0x380L) != 0) {
        BackgroundBindingAdapter.setBackground(this.fileFrame, fileFrameAndroidDrawableFeedbackFrameRedBgFileFrameAndroidDrawableVi);
    }
    if ((dirtyFlagsLocal & 0x340L) != 0) {
        BackgroundBindingAdapter.setBackground(this.descriptionInput, descriptionInputAndroidDrawableFeedbackFrameRedBgDescriptionInputAn);
    }
    if ((dirtyFlagsLocal & 0x301L) != 0) {
        TextBindingAdapter.setText(this.descriptionText, descriptionTextModelGet);
    }
    if ((dirtyFlagsLocal & 0x302L) != 0) {
        TextBindingAdapter.setText(this.emailText, emailTextModelGetString);
    }
    if ((dirtyFlagsLocal & 0x304L) != 0) {
        TextBindingAdapter.setText(this.fileCountText, fileCountTextModelGet);
    }
    if ((dirtyFlagsLocal & 0x320L) != 0) {
        TextBindingAdapter.setText(this.imageCountText, imageCountTextModelGet);
    }
    if ((dirtyFlagsLocal & 0x310L) != 0) {
        TextBindingAdapter.setText(this.submitButton, submitButtonModelGetString);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // Any set bit counts as pending, including the initial -1.
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces, rather than adds to, any pending bits. 0x200 alone still selects every read
        // and every listener branch.
        dirtyFlags = 0x200L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number given to updateRegistration. Each case sets the dirty bit
    // for that slot: 0 describeHint (0x1), 1 category (0x2), 2 uploadTip (0x4), 3 categoryError
    // (0x8), 4 privacyPolicy (0x10), 5 emailHint (0x20), 6 contentError (0x40), 7 contactError
    // (0x80).
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelTitle((ObservableField<Spanned>) object, fieldId);
        case 1 :
            return onChangeViewModelHint((ObservableField<String>) object, fieldId);
        case 2 :
            return onChangeViewModelLabel((ObservableField<Spanned>) object, fieldId);
        case 3 :
            return onChangeViewModelFrameFlag((ObservableBoolean) object, fieldId);
        case 4 :
            return onChangeViewModelDescription((ObservableField<Spanned>) object, fieldId);
        case 5 :
            return onChangeViewModelSubtitle((ObservableField<Spanned>) object, fieldId);
        case 6 :
            return onChangeViewModelThirdFlag((ObservableBoolean) object, fieldId);
        case 7 :
            return onChangeViewModelSecondFlag((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelTitle(ObservableField<Spanned> ViewModelTitle, int fieldId) {
    // Only fieldId ReadStates.STATE_NONE marks the slot dirty. Any other fieldId returns false and
    // leaves the flags alone, and that applies to all eight handlers.
    switch (fieldId) {
      case ReadStates.STATE_NONE: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelHint(ObservableField<String> ViewModelHint, int fieldId) {
    switch (fieldId) {
      case ReadStates.STATE_NONE: {
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelLabel(ObservableField<Spanned> ViewModelLabel, int fieldId) {
    switch (fieldId) {
      case ReadStates.STATE_NONE: {
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelFrameFlag(ObservableBoolean ViewModelFrameFlag, int fieldId) {
    switch (fieldId) {
      case ReadStates.STATE_NONE: {
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelDescription(ObservableField<Spanned> ViewModelDescription, int fieldId) {
    switch (fieldId) {
      case ReadStates.STATE_NONE: {
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelSubtitle(ObservableField<Spanned> ViewModelSubtitle, int fieldId) {
    switch (fieldId) {
      case ReadStates.STATE_NONE: {
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelThirdFlag(ObservableBoolean ViewModelThirdFlag, int fieldId) {
    switch (fieldId) {
      case ReadStates.STATE_NONE: {
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelSecondFlag(ObservableBoolean ViewModelSecondFlag, int fieldId) {
    switch (fieldId) {
      case ReadStates.STATE_NONE: {
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        return true;
      }
    }
    return false;
  }
  @Override
  public void setViewModel(@Nullable FeedbackViewModel viewModel) {
    // The field is assigned before the dirty bit is set, so the pass that 0x100 triggers reads the
    // new model.
    this.viewModel = viewModel;
    synchronized(this) {
        dirtyFlags |= 0x100L;
    }
    // Notifies anyone observing this binding that the variable with id ReadStates.STATE_SECOND
    // changed.
    notifyPropertyChanged(ReadStates.STATE_SECOND);
    super.requestRebind();
  }

  @Override
  public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
    // The model is read once per click, so a click always uses the model current at that moment.
    // With no model the click is ignored.
    FeedbackViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // The ids match those passed to the PositionClickListener instances in the constructor. Ids
    // without a case do nothing.
    switch(sourceId) {
      case 1: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onBackClick(callbackArg_0);
        }
        break;
      }
      case 5: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClearContentClick(callbackArg_0);
        }
        break;
      }
      case 2: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onSendClick(callbackArg_0);
        }
        break;
      }
      case 3: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onCategoryClick(callbackArg_0);
        }
        break;
      }
      case 4: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onAddAttachmentClick(callbackArg_0);
        }
        break;
      }
    }
  }
}
