/*
 * Connects a SearchViewModel to a search bar with an input field and icons that call goBack,
 * submitSearch, reset, searchNext and searchPrevious. Six observable fields of the model are
 * registered in slots 0 to 5, and each sets one dirty bit when it changes; setEditViewModel sets
 * bit 64 and invalidateAll sets bit 128. executeBindings snapshots and clears these bits, re-reads
 * only the fields whose masks match, and applies visibility, enabled state and text to the views.
 * Clicks and typing flow the other way, through listener objects carrying source ids, and
 * editTextAttrChanged writes typed text back into keyword.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.databinding3.ViewStateUtils;
import app.pdf.search3.SearchViewModel;
import app.text.TextChangeForwarder;
import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import binding.BR;

public class EditContentBinding extends EditContentBaseBinding implements ViewClickListener.ClickHandler,
        TextChangeForwarder.TextChangeListener  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists the three ids that mapBindings must place at slots 9 to 11 of the 12-slot array; slots 0
   * to 8 are not listed here.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pdf_title_bar, 9);
    sViewsWithIds.put(R.id.top_layout, 10);
    sViewsWithIds.put(R.id.bottom_layout, 11);
  }

  private final FrameLayout titleBarLayout;
  private final LinearLayout bottomLayout;
  private final FrameLayout topLayout;
  /**
   * Click listeners are built once in the constructor and attached only on a full refresh, so the
   * same objects serve every rebind. The number each one carries is the sourceId that onClick
   * switches on.
   */
  private final View.OnClickListener mCallback6;
  private final View.OnClickListener mCallback4;

  /**
   * Forwards text changes with source id 2 to notifyChanged, which hands them to the model's
   * onTextChanged.
   */
  private final TextBindingAdapter.TextChangeWatcher textWatcher;

  private final View.OnClickListener mCallback1;
  private final View.OnClickListener mCallback5;
  private final View.OnClickListener mCallback3;
  /**
   * Bits 1, 2, 4, 8, 16 and 32 mark the six observed fields in slot order, 64 marks a new model
   * and 128 a full refresh. The initial -1 keeps the binding pending until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public EditContentBinding(DataBindingComponent bindingComponent, View root) {
    // The 12 is one past the highest slot used, which is 11 from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private EditContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 6 sizes the observable slots that updateRegistration fills. Slots reach fields by
    // parameter order, not index order: saveLayout takes slot 9, toolsLayout slot 10 and
    // cancelLayout slot 11.
    super(bindingComponent, root, 6, (ImageView) bindings[1], (FrameLayout) bindings[11]
        , (ImageView) bindings[3], (FrameLayout) bindings[9], (ImageView) bindings[4]
        , (EditText) bindings[2], (ImageView) bindings[7], (ImageView) bindings[6]
        , (LinearLayout) bindings[10] );
    // Clears the tags mapBindings used to locate each view, both on the public fields and on the
    // private layouts below.
    this.backIcon.setTag(null);
    this.saveIcon.setTag(null);
    this.titleBarLayout = (FrameLayout) bindings[0];
    this.titleBarLayout.setTag(null);
    this.bottomLayout = (LinearLayout) bindings[5];
    this.bottomLayout.setTag(null);
    this.topLayout = (FrameLayout) bindings[8];
    this.topLayout.setTag(null);
    this.shareIcon.setTag(null);
    this.inputText.setTag(null);
    this.undoIcon.setTag(null);
    this.redoIcon.setTag(null);
    setRootTag(root);
    // listeners
    mCallback6 = new ViewClickListener(this, 6);
    mCallback4 = new ViewClickListener(this, 4);
    textWatcher = new TextChangeForwarder(this, 2);
    mCallback1 = new ViewClickListener(this, 1);
    mCallback5 = new ViewClickListener(this, 5);
    mCallback3 = new ViewClickListener(this, 3);
    // Runs after the listener fields are set, so any rebind finds them ready; bit 128 makes that
    // rebind read every field.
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
      // Assigns instead of ORing because 128 covers everything: every mask in executeBindings
      // includes 0x80 (for example, 0xc1 & 0x80 is nonzero), so all six fields are re-read and the
      // listeners reattached.
      mDirtyFlags = 128L;
    }
    requestRebind();
  }

  /**
   * Handles slot 0, which executeBindings fills with nextEnabled, and sets bit 1. Only a
   * whole-value change (BR._all) is accepted; returning true makes the base class schedule
   * a rebind.
   */
  private boolean onVisibleChanged(ObservableBoolean oldValue, int id) {
    if (id == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Slot 1 holds loading; bit 2 matches mask 0xc2, which recomputes topLayout visibility.
   */
  private boolean onLoadingChanged(ObservableBoolean oldValue, int id) {
    if (id == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Slot 2 holds clearVisible; bit 4 matches mask 0xc4, which drives saveIcon visibility.
   */
  private boolean onExpandedChanged(ObservableBoolean oldValue, int id) {
    if (id == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 4L;
      }
      return true;
    }
    return false;
  }

  /**
   * Slot 3 holds keyword; bit 8 matches mask 0xc8, which refreshes the input text and the share
   * icon's enabled state.
   */
  private boolean onTextValueChanged(ObservableField<java.lang.String> oldValue,
                                     int id) {
    if (id == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 8L;
      }
      return true;
    }
    return false;
  }

  /**
   * Slot 4 holds isSearching; bit 16 matches mask 0xd0, which sets bottomLayout visibility.
   */
  private boolean onCollapsedChanged(ObservableBoolean oldValue, int id) {
    if (id == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 16L;
      }
      return true;
    }
    return false;
  }

  /**
   * Slot 5 holds prevEnabled; bit 32 matches mask 0xe0, which sets redoIcon visibility.
   */
  private boolean onEnabledChanged(ObservableBoolean oldValue, int id) {
    if (id == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 32L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers must match the updateRegistration calls in executeBindings, because each cast
    // assumes the type registered in that slot; an unknown slot is ignored.
    switch (localFieldId) {
      case 0 :
        return onVisibleChanged((ObservableBoolean) object, fieldId);
      case 1 :
        return onLoadingChanged((ObservableBoolean) object, fieldId);
      case 2 :
        return onExpandedChanged((ObservableBoolean) object, fieldId);
      case 3 :
        return onTextValueChanged((ObservableField<java.lang.String>) object, fieldId);
      case 4 :
        return onCollapsedChanged((ObservableBoolean) object, fieldId);
      case 5 :
        return onEnabledChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  @Override
  public void setEditViewModel(SearchViewModel editViewModel) {
    // Bit 64 is in all six field masks, so the next rebind re-reads every field of the new model
    // and moves each slot's registration onto it. The view listeners are gated by bit 128 and stay
    // as they are.
    this.editViewModel = editViewModel;
    synchronized (this) {
      mDirtyFlags |= 64L;
    }
    notifyPropertyChanged(BR.editViewModel);
    super.requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // Source ids map as attached in executeBindings: 1 is backIcon to goBack, 3 is saveIcon to
    // reset, 4 is shareIcon to submitSearch, 6 is undoIcon to searchNext and 5 is redoIcon to
    // searchPrevious. The model is read at click time, so clicks before setEditViewModel do
    // nothing and unknown ids fall through.
    switch(sourceId) {
      case 4: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        SearchViewModel viewModel = editViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.submitSearch();
        }
        break;
      }
      case 1: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        SearchViewModel viewModel = editViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.goBack();
        }
        break;
      }
      case 6: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        SearchViewModel viewModel = editViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.searchNext();
        }
        break;
      }
      case 5: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        SearchViewModel viewModel = editViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.searchPrevious();
        }
        break;
      }
      case 3: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        SearchViewModel viewModel = editViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.reset();
        }
        break;
      }
    }
  }

  @Override
  public final void notifyChanged(int sourceId, CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    SearchViewModel viewModel = editViewModel;
    // viewModel != null
    viewModelJavaLangObjectNull = (viewModel) != (null);
    // sourceId is not consulted, and text changes made while no model is set are dropped.
    // Otherwise the four watcher arguments reach onTextChanged unchanged.
    if (viewModelJavaLangObjectNull) {






      viewModel.onTextChanged(callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock. A field that changes during this pass sets a new bit and
    // triggers another rebind, instead of being cleared without being seen.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String textViewKeyword = null;
    boolean textViewKeywordGetLength0 = false;
    ObservableField<java.lang.String> viewModelKeyword = null;
    int viewModelLoadingViewVISIBLEViewGONE = 0;
    int viewModelIsSearchingViewVISIBLEViewINVISIBLE = 0;
    int viewModelPrevEnabledIntViewVISIBLE = 0;
    int viewModelNextEnabledIntViewVISIBLE = 0;
    int viewModelClearVisible1 = 0;
    ObservableBoolean viewModelNextEnabled2 = null;
    boolean viewModelNextEnabled = false;
    ObservableBoolean viewModelLoading = null;
    boolean viewModelLoading1 = false;
    ObservableBoolean viewModelClearVisible2 = null;
    boolean viewModelClearVisible = false;
    ObservableBoolean viewModelIsSearching2 = null;
    boolean viewModelIsSearching = false;
    ObservableBoolean viewModelPrevEnabled2 = null;
    boolean viewModelPrevEnabled = false;
    // viewModel
    SearchViewModel viewModel = editViewModel;

    // 0xff covers every bit. Example: after only keyword changes, dirtyFlags is 0x08, so of the
    // blocks below only the 0xc8 one runs.
    if ((dirtyFlags & 0xffL) != 0) {


        // 0xc1 is bit 1 (nextEnabled changed), 64 (new model) or 128 (full refresh); each of the
        // other field blocks pairs its own bit with 0xc0 in the same way.
        if ((dirtyFlags & 0xc1L) != 0) {


            if (viewModel != null) {
              // read viewModel.nextEnabled
              viewModelNextEnabled2 = viewModel.nextEnabled;
            }
            // Registers slot 0 even with null, which releases any observer on a previous model's
            // field; later changes reach onVisibleChanged.
            updateRegistration(0, viewModelNextEnabled2);


            // With no model or no field, the value stays false and undoIcon is hidden.
            if (viewModelNextEnabled2 != null) {
              // read viewModel.nextEnabled.get()
              viewModelNextEnabled = viewModelNextEnabled2.get();
            }



            if ((dirtyFlags & 0xc1L) != 0) {

                if(viewModelNextEnabled) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


            // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a hidden undoIcon still keeps its
            // space.
            if (!viewModelNextEnabled) {
              // read viewModel.nextEnabled? VISIBLE : INVISIBLE
              viewModelNextEnabledIntViewVISIBLE = 4;
            } else {
              // read viewModel.nextEnabled? VISIBLE : INVISIBLE
              viewModelNextEnabledIntViewVISIBLE = 0;
            }
        }
        if ((dirtyFlags & 0xc2L) != 0) {



            if (viewModel != null) {
              // read viewModel.loading
              viewModelLoading = viewModel.loading;
            }
            updateRegistration(1, viewModelLoading);


            if (viewModelLoading != null) {
              // read viewModel.loading.get()
              viewModelLoading1 = viewModelLoading.get();
            }



            if ((dirtyFlags & 0xc2L) != 0) {

                if(viewModelLoading1) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


            // 8 is View.GONE: unlike the other controls, topLayout gives up its space while
            // loading is false.
            if (!viewModelLoading1) {
              // read viewModel.loading? VISIBLE : GONE
              viewModelLoadingViewVISIBLEViewGONE = 8;
            } else {
              // read viewModel.loading? VISIBLE : GONE
              viewModelLoadingViewVISIBLEViewGONE = 0;
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {



            if (viewModel != null) {
              // read viewModel.clearVisible
              viewModelClearVisible2 = viewModel.clearVisible;
            }
            updateRegistration(2, viewModelClearVisible2);


            if (viewModelClearVisible2 != null) {
              // read viewModel.clearVisible.get()
              viewModelClearVisible = viewModelClearVisible2.get();
            }



            if ((dirtyFlags & 0xc4L) != 0) {

                if(viewModelClearVisible) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // saveIcon follows clearVisible and is INVISIBLE when it is false or when no model is
            // set.
            if (!viewModelClearVisible) {
              // read viewModel.clearVisible? VISIBLE : INVISIBLE
              viewModelClearVisible1 = 4;
            } else {
              // read viewModel.clearVisible? VISIBLE : INVISIBLE
              viewModelClearVisible1 = 0;
            }
        }
        if ((dirtyFlags & 0xc8L) != 0) {


            if (viewModel != null) {
              // read viewModel.keyword
              viewModelKeyword = viewModel.keyword;
            }
            updateRegistration(3, viewModelKeyword);


            // A null model or keyword leaves textViewKeyword null; its length then counts as 0 and
            // setText receives null.
            if (viewModelKeyword != null) {
              // read viewModel.keyword.get()
              textViewKeyword = viewModelKeyword.get();
            }

            // share is enabled only while a keyword is entered
            textViewKeywordGetLength0 = ((textViewKeyword != null) ? textViewKeyword.length() : 0) > (0);
        }
        if ((dirtyFlags & 0xd0L) != 0) {



            if (viewModel != null) {
              // read viewModel.isSearching
              viewModelIsSearching2 = viewModel.isSearching;
            }
            updateRegistration(4, viewModelIsSearching2);


            if (viewModelIsSearching2 != null) {
              // read viewModel.isSearching.get()
              viewModelIsSearching = viewModelIsSearching2.get();
            }



            if ((dirtyFlags & 0xd0L) != 0) {

                if(viewModelIsSearching) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


            // bottomLayout is INVISIBLE unless isSearching is true.
            if (!viewModelIsSearching) {
              // read viewModel.isSearching? VISIBLE : INVISIBLE
              viewModelIsSearchingViewVISIBLEViewINVISIBLE = 4;
            } else {
              // read viewModel.isSearching? VISIBLE : INVISIBLE
              viewModelIsSearchingViewVISIBLEViewINVISIBLE = 0;
            }
        }
        if ((dirtyFlags & 0xe0L) != 0) {



            if (viewModel != null) {
              // read viewModel.prevEnabled
              viewModelPrevEnabled2 = viewModel.prevEnabled;
            }
            updateRegistration(5, viewModelPrevEnabled2);


            if (viewModelPrevEnabled2 != null) {
              // read viewModel.prevEnabled.get()
              viewModelPrevEnabled = viewModelPrevEnabled2.get();
            }



            if ((dirtyFlags & 0xe0L) != 0) {

                if(viewModelPrevEnabled) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


            // redoIcon shows only while prevEnabled is true, and is INVISIBLE when no model is
            // set.
            if (!viewModelPrevEnabled) {
              // read viewModel.prevEnabled? VISIBLE : INVISIBLE
              viewModelPrevEnabledIntViewVISIBLE = 4;
            } else {
              // read viewModel.prevEnabled? VISIBLE : INVISIBLE
              viewModelPrevEnabledIntViewVISIBLE = 0;
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x80L) != 0) {
      // Listener and input setup depend on no model field, so they run only on a full refresh;
      // undoIcon gets the searchNext listener and redoIcon the searchPrevious one.
      ViewStateUtils.setSafeClickListener(this.backIcon, mCallback1);
      ViewStateUtils.setSafeClickListener(this.saveIcon, mCallback3);
      ViewStateUtils.setSafeClickListener(this.shareIcon, mCallback4);
      TextBindingAdapter.setMaxLength(this.inputText, 255);
      // Installs both the forwarding watcher and the inverse listener, so typing is reported to
      // onTextChanged and also written back to keyword.
      TextBindingAdapter.setTextWatcher(this.inputText, null, this.textWatcher, null, this.editTextAttrChanged);
      ViewStateUtils.setSafeClickListener(this.undoIcon, mCallback6);
      ViewStateUtils.setSafeClickListener(this.redoIcon, mCallback5);
    }
    // Each view is updated under the same mask as its read above, so it changes only when its
    // field, the model or a full refresh is dirty.
    if ((dirtyFlags & 0xc4L) != 0) {
      this.saveIcon.setVisibility(viewModelClearVisible1);
    }
    if ((dirtyFlags & 0xd0L) != 0) {
      this.bottomLayout.setVisibility(viewModelIsSearchingViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0xc2L) != 0) {
      this.topLayout.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xc8L) != 0) {
      ViewStateUtils.setEnabledWithAlpha(this.shareIcon, textViewKeywordGetLength0);
      TextBindingAdapter.setText(this.inputText, textViewKeyword);
    }
    if ((dirtyFlags & 0xc1L) != 0) {
      this.undoIcon.setVisibility(viewModelNextEnabledIntViewVISIBLE);
    }
    if ((dirtyFlags & 0xe0L) != 0) {
      this.redoIcon.setVisibility(viewModelPrevEnabledIntViewVISIBLE);
    }
  }
  // writes the text typed into inputText back to viewModel.keyword
  private InverseBindingListener editTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Reads the text before checking the model; if there is no model or no keyword field, the
      // text is discarded.
      String callbackArg_0 = TextBindingAdapter.getTextString(inputText);
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.keyword
      ObservableField<String> viewModelKeyword = null;
      // viewModel
      SearchViewModel viewModel = editViewModel;
      // viewModel.keyword != null
      boolean viewModelKeywordJavaLangObjectNull = false;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelKeyword = viewModel.keyword;

        viewModelKeywordJavaLangObjectNull = (viewModelKeyword) != (null);
        if (viewModelKeywordJavaLangObjectNull) {




          // This set notifies keyword's observers, including the slot 3 registration, so a rebind
          // can follow that passes the text back through setText.
          viewModelKeyword.set(callbackArg_0);
        }
      }
    }
  };
}
