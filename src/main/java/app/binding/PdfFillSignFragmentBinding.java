/*
 * Binds a fill layout to a FillViewModel set as the handler. It shows an image only while
 * fillEnabled is true, and it enables and dims two icons from canUndo and canRedo. Their clicks
 * are wired to onUndoClick and onRedoClick, and the view model is passed on to an included
 * bottom-tab binding. onFieldChange, setHandler and invalidateAll each mark bits in mDirtyFlags.
 * executeBindings then copies those bits, reads only the values they cover, re-registers the
 * observables so later changes are heard, updates the affected views and finally runs the included
 * binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.fill.FillViewModel;
import app.databinding3.ViewStateUtils;
import binding.BR;

public class PdfFillSignFragmentBinding extends FontPanelBinding {

    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * The view at binding index 1 is not passed to the superclass constructor, so this class keeps
     * its own reference to it.
     */
    @NonNull private final ImageView mIconView;

    /**
     * Each listener is created lazily on the first bind and reused afterwards, so rebinding
     * allocates no new listeners.
     */
    private ExitClickListener mExitClickListener;
    private TitleClickListener mTitleClickListener;
    // Bits 0-3: observed values and the included tab, bit 4: handler, bit 5: full rebind.
    private long mDirtyFlags = -1L;

    public PdfFillSignFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine views are collected. Index 4 is the included tab, and indices 5 to 8 are found by
        // id through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Only a whole-object change (BR._all) marks the field dirty. Other field ids return
     * false and are ignored.
     */
    private boolean onChangeFillTab(@Nullable FillShellBinding FillTab, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeExitVisible(@Nullable ObservableBoolean ExitVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleVisible(@Nullable ObservableBoolean TitleVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFillEnabled(@Nullable ObservableBoolean FillEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration. For example, when
        // canUndo changes, slot 3 sets bit 8, and the next executeBindings redoes only the 0x38
        // group.
        switch (localFieldId) {
            case 0 :
                return onChangeFillEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFillTab((FillShellBinding) object, fieldId);
            case 2 :
                return onChangeTitleVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeExitVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public void setHandler(@Nullable FillViewModel view_model) {
        // Every mask tested in executeBindings includes bit 16, so a new handler refreshes every
        // group that reads from it.
        this.handler = view_model;
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        localDirtyFlags = 0;
        synchronized (this) {
            localDirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final FillViewModel view_model_local = this.handler;
        ObservableBoolean FillEnabled = null;
        boolean fillEnabledGet = false;
        int viewVISIBLEViewGONE = 0;
        ObservableBoolean TitleVisible = null;
        boolean titleVisibleGet = false;
        ObservableBoolean ExitVisible = null;
        boolean exitVisibleGet = false;
        TitleClickListener titleClkLsnr = null;
        ExitClickListener exitClkLsnr = null;
        // 0x3d is the union of bits 1, 4, 8, 16 and 32, the masks tested inside. Bit 2 alone, the
        // included tab, needs no value from the handler.
        if ((localDirtyFlags & 0x3d) != 0L) {
            if ((localDirtyFlags & 0x31) != 0L) {
                // With a null handler the observable stays null, and updateRegistration drops any
                // earlier registration in slot 0. The value then falls back to false, which hides
                // the image.
                if (view_model_local != null) {
                    FillEnabled = view_model_local.fillEnabled;
                }
                updateRegistration(0, FillEnabled);
                if (FillEnabled != null) {
                    fillEnabledGet = FillEnabled.get();
                }
                if((localDirtyFlags & 0x31) != 0) {
                    if(fillEnabledGet) {
                        localDirtyFlags |= 0x80;
                    }
                    else {
                        localDirtyFlags |= 0x40;
                    }
                }
                // true gives View.VISIBLE and false gives View.GONE, applied to the view at index
                // 1.
                viewVISIBLEViewGONE = (fillEnabledGet) ? View.VISIBLE: View.GONE;
            }
            if ((localDirtyFlags & 0x34) != 0L) {
                if (view_model_local != null) {
                    // canRedo is held in slot 2 and drives closeIcon, whose click calls
                    // onRedoClick.
                    TitleVisible = view_model_local.canRedo;
                }
                updateRegistration(2, TitleVisible);
                if (TitleVisible != null) {
                    titleVisibleGet = TitleVisible.get();
                }
            }
            // The listeners depend only on the handler itself, so they are rebound only on a
            // handler change or a full rebind. With a null handler they stay null, which clears
            // the click listeners.
            if ((localDirtyFlags & 0x30) != 0L) {
                if(view_model_local != null) {
                    if (mTitleClickListener == null) {
                        mTitleClickListener = new TitleClickListener();
                    }
                    titleClkLsnr = mTitleClickListener.bind(view_model_local);
                }
                if(view_model_local != null) {
                    if (mExitClickListener == null) {
                        mExitClickListener = new ExitClickListener();
                    }
                    exitClkLsnr = mExitClickListener.bind(view_model_local);
                }
            }
            if ((localDirtyFlags & 0x38) != 0L) {
                if (view_model_local != null) {
                    // canUndo is held in slot 3 and drives iconView, whose click calls
                    // onUndoClick.
                    ExitVisible = view_model_local.canUndo;
                }
                updateRegistration(3, ExitVisible);
                if (ExitVisible != null) {
                    exitVisibleGet = ExitVisible.get();
                }
            }
        }
        // Each view update below is guarded by the same mask as the block that computed its value,
        // so a view is set only from a value read in this pass.
        if ((localDirtyFlags & 0x38) != 0L) {
            ViewStateUtils.setEnabledWithAlpha(this.iconView, exitVisibleGet);
        }
        if ((localDirtyFlags & 0x30) != 0L) {
            ViewStateUtils.setSafeClickListener(this.iconView, exitClkLsnr);
            this.fontPanelInclude.setViewModel(view_model_local);
            ViewStateUtils.setSafeClickListener(this.closeIcon, titleClkLsnr);
        }
        if ((localDirtyFlags & 0x34) != 0L) {
            ViewStateUtils.setEnabledWithAlpha(this.closeIcon, titleVisibleGet);
        }
        if ((localDirtyFlags & 0x31) != 0L) {
            this.mIconView.setVisibility(viewVISIBLEViewGONE);
        }
        // The included tab's pending bindings run on every pass, whether or not any bit here was
        // set.
        ViewDataBinding.executeBindingsOn(this.fontPanelInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included tab counts as well, since it is executed as part of this binding.
        if (fontPanelInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0L;
            mDirtyFlags |= 32;
        }
        // The included tab is invalidated too, so a full rebind refreshes it.
        fontPanelInclude.invalidateAll();
        requestRebind();
    }

    private PdfFillSignFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, matching the four cases in onFieldChange. The
        // remaining arguments are views unpacked by binding index.
        super(bindingComponent, root, 4, (ImageView) bindings[2]
                , (FillShellBinding) bindings[4]
                , (TextView) bindings[7]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[5]
                , (FrameLayout) bindings[0]
                , (ComposeView) bindings[8]
                , (LinearLayout) bindings[6]
        );
        this.iconView.setTag(null);
        // Registers the include as a child binding so it follows this binding's lifecycle.
        setContainedBinding(this.fontPanelInclude);
        this.closeIcon.setTag(null);
        this.mIconView = (ImageView) bindings[1];
        this.mIconView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        // The include pdf_fill_bottom_tab sits inside the view at index 0 and receives binding
        // index 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0
                , new String[] {"pdf_fill_bottom_tab"}
                , new int[] {4}
                , new int[] {R.layout.pdf_fill_bottom_tab});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdf_title_bar, 5);
        sViewsWithIds.put(R.id.top_layout, 6);
        sViewsWithIds.put(R.id.exit, 7);
        sViewsWithIds.put(R.id.signPanel, 8);
    }

    public static class TitleClickListener implements android.view.View.OnClickListener{
        private FillViewModel viewModel;
        /**
         * Returning null for a null model lets the caller clear the click listener rather than
         * install one with no model to call.
         */
        public TitleClickListener bind(FillViewModel view_model) {
            this.viewModel = view_model;
            return (view_model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // viewModel is set whenever this listener is attached, because executeBindings calls
            // bind only with a non-null handler.
            this.viewModel.onRedoClick(arg0);
        }
    }
    public static class ExitClickListener implements android.view.View.OnClickListener{
        private FillViewModel viewModel;
        public ExitClickListener bind(FillViewModel view_model) {
            this.viewModel = view_model;
            return (view_model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // This follows the same rule as TitleClickListener: the listener is attached only
            // after a bind with a non-null model.
            this.viewModel.onUndoClick(arg0);
        }
    }
}
