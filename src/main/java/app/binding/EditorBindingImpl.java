/*
 * Binds the editor screen's views to an EditorViewModel (actions) and a FontViewModel, and routes
 * clicks on those views back to the two models. Each observable a view depends on is registered
 * under a local field id. When that observable changes, onFieldChange sets one bit in dirtyFlags
 * and a rebind follows. executeBindings then takes and clears the bits, re-reads only the values
 * whose masks intersect them, applies those values to the views, and finally runs the two included
 * child bindings. Click listeners carry a numeric id that onClick turns into a model call at click
 * time, so they are attached once and need no rebinding when a model changes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.databinding3.ViewStateUtils;
import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import app.editor2.EditorViewModel;
import editor.font.FontViewModel;
import binding.BR;
import adapters.TextBindingAdapter;

public class EditorBindingImpl extends EditorBaseBinding implements ViewClickListener.ClickHandler  {

    private static final ViewDataBinding.IncludedLayouts includedViews;
    private static final SparseIntArray viewsWithIds;
    static {
        // There are nineteen slots, the same count passed to mapBindings, so every bindings index
        // the constructor reads lies in 0 to 18.
        includedViews = new ViewDataBinding.IncludedLayouts(19);
        // The insert-text layout included directly in the root view (slot 0) is bound into slot 13
        // and becomes insertTextPanel.
        includedViews.setIncludes(0, 
            new String[] {"pdf_editor_insert_text"},
            new int[] {13},
            new int[] {R.layout.pdf_editor_insert_text});
        // The layout included inside slot 11 (fontPanelContainer) is bound into slot 12 and becomes
        // fontToolbar.
        includedViews.setIncludes(11, 
            new String[] {"pdf_font_layout"},
            new int[] {12},
            new int[] {R.layout.pdf_font_layout});
        // Views found by plain id land in slots 14 to 18, which the constructor passes on as
        // renderContainer, titleBar, topLayout, bottomLayout and fontTipAnchor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.root_view, 14);
        viewsWithIds.put(R.id.pdf_title_bar, 15);
        viewsWithIds.put(R.id.top_layout, 16);
        viewsWithIds.put(R.id.bottom_layout, 17);
        viewsWithIds.put(R.id.center_view, 18);
    }
    /**
     * What each listener does is fixed by the id it is built with in the constructor, not by its
     * field name; onClick maps that id to a model call.
     */
    private final View.OnClickListener onBackClick;
    private final View.OnClickListener onDoneClick;
    private final View.OnClickListener onUndoClick;
    private final View.OnClickListener onRedoClick;
    private final View.OnClickListener onToolClick;
    private final View.OnClickListener onFontClick;
    private final View.OnClickListener onCloseClick;
    /**
     * These views are kept only in this class and filled from slots 0, 2, 8 and 9. Of them,
     * editIcon, pdfTitleBarLayout and titleLabel receive bound values in executeBindings.
     */
    private final android.widget.FrameLayout rootFrame;
    private final androidx.appcompat.widget.AppCompatImageView editIcon;
    private final android.widget.RelativeLayout pdfTitleBarLayout;
    private final android.widget.TextView titleLabel;
            /**
             * Pending-work bits: 0x1 to 0x800 follow the local field ids 0 to 11 as 1 << id,
             * 0x1000 marks a new actions, 0x2000 a new viewModel and 0x4000 a full invalidation.
             * The initial -1 marks every bit until the constructor's invalidateAll replaces it
             * with 0x4000.
             */
            private long dirtyFlags = -1;
    public EditorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated view tree and returns the 19-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedViews, viewsWithIds));
    }
    private EditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the number of local field ids (0 to 11) that onFieldChange can receive. Each
        // slot is cast to the type the base class declares, so a slot holding a different view
        // type fails here with ClassCastException.
        super(bindingComponent, root, 12
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (TextEditBaseBinding) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            , (ColorPanelBindingBase) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[10]
            );
        this.textToolIcon.setTag(null);
        this.undoIcon.setTag(null);
        this.titleText.setTag(null);
        this.redoIcon.setTag(null);
        this.backIcon.setTag(null);
        // Registers the included binding as contained in this one; fontToolbar gets the same
        // treatment further down.
        setContainedBinding(this.insertTextPanel);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.editIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.editIcon.setTag(null);
        this.pdfTitleBarLayout = (android.widget.RelativeLayout) bindings[8];
        this.pdfTitleBarLayout.setTag(null);
        this.titleLabel = (android.widget.TextView) bindings[9];
        this.titleLabel.setTag(null);
        this.fontPanelContainer.setTag(null);
        setContainedBinding(this.fontToolbar);
        this.imageToolIcon.setTag(null);
        this.doneText.setTag(null);
        setRootTag(root);
        // listeners
        this.onBackClick = new ViewClickListener(this, 1);
        this.onDoneClick = new ViewClickListener(this, 4);
        this.onUndoClick = new ViewClickListener(this, 5);
        this.onRedoClick = new ViewClickListener(this, 6);
        this.onToolClick = new ViewClickListener(this, 2);
        this.onFontClick = new ViewClickListener(this, 7);
        this.onCloseClick = new ViewClickListener(this, 3);
        // Marks everything dirty and schedules the first executeBindings, which attaches these
        // listeners and reads any view models already set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed. 0x4000 lies inside every mask that
                // executeBindings tests, so it covers any narrower bits that were pending.
                dirtyFlags = 0x4000L;
        }
        // The included bindings are invalidated here as well; executeBindings only runs them and
        // never marks them dirty.
        fontToolbar.invalidateAll();
        insertTextPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or either included binding still has dirty state.
        // The lock guards only the read of dirtyFlags.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (fontToolbar.hasPendingBindings()) {
            return true;
        }
        if (insertTextPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // localFieldId is the id under which an observable was registered in executeBindings,
            // and its bit is 1 << id. Each cast assumes the id was registered with that type.
            switch (localFieldId) {
                case 0 :
                    return onChangePageIndex((androidx.databinding.ObservableInt) object, fieldId);
                case 1 :
                    return onChangeSelectFlag((androidx.databinding.ObservableBoolean) object, fieldId);
                case 2 :
                    return onChangeEditFlag((androidx.databinding.ObservableBoolean) object, fieldId);
                case 3 :
                    return onChangeDownloadMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 4 :
                    return onChangeUndoFlag((androidx.databinding.ObservableBoolean) object, fieldId);
                case 5 :
                    return onChangeFontFlag((androidx.databinding.ObservableBoolean) object, fieldId);
                case 6 :
                    return onChangeFontLayoutViewModel((ColorPanelBindingBase) object, fieldId);
                case 7 :
                    return onChangeCenterFlag((androidx.databinding.ObservableBoolean) object, fieldId);
                case 8 :
                    return onChangeRedoFlag((androidx.databinding.ObservableBoolean) object, fieldId);
                case 9 :
                    return onChangeCancelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 10 :
                    return onChangeBottomFlag((androidx.databinding.ObservableBoolean) object, fieldId);
                case 11 :
                    return onChangeInsertTextViewModel((TextEditBaseBinding) object, fieldId);
            }
            // An unknown id reports no change, so no rebind is requested.
            return false;
        }
        /**
         * Registration 0 is viewModel.progressVisibility; its bit 0x1 re-applies the visibility of
         * pdfTitleBarLayout.
         */
        private boolean onChangePageIndex(androidx.databinding.ObservableInt Observable, int fieldId) {
            // Only a whole-object change, reported as BR._all, sets the bit. Returning true makes
            // the base class schedule a rebind.
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 1 is actions.pdfEditEnabled; its bit 0x2 recomputes the visibility of
         * editIcon.
         */
        private boolean onChangeSelectFlag(androidx.databinding.ObservableBoolean Observable, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 2 is actions.shapeToolVisible; its bit 0x4 refreshes the enabled state of
         * redoIcon.
         */
        private boolean onChangeEditFlag(androidx.databinding.ObservableBoolean Observable, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 3 is viewModel.downloadMessage; its bit 0x8 sets the text of titleLabel
         * again.
         */
        private boolean onChangeDownloadMessage(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 4 is actions.imageInsertEnabled; its bit 0x10 drives the visibility of
         * backIcon.
         */
        private boolean onChangeUndoFlag(androidx.databinding.ObservableBoolean Observable, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 5 is actions.textInsertMode; its bit 0x20 re-tints textToolIcon.
         */
        private boolean onChangeFontFlag(androidx.databinding.ObservableBoolean Observable, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            return false;
        }
        private boolean onChangeFontLayoutViewModel(ColorPanelBindingBase ViewModel, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 7 is actions.undoEnabled; its bit 0x80 refreshes undoIcon.
         */
        private boolean onChangeCenterFlag(androidx.databinding.ObservableBoolean Observable, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 8 is actions.permissionGranted. Its bit 0x100 shares mask 0x5120 with
         * textInsertMode, so a change in either one recomputes the tint.
         */
        private boolean onChangeRedoFlag(androidx.databinding.ObservableBoolean Observable, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 9 is viewModel.cancelText; its bit 0x200 sets the text of doneText again.
         */
        private boolean onChangeCancelText(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
            return false;
        }
        /**
         * Registration 10 is actions.completeEnabled; its bit 0x400 sets the enabled state of
         * titleText.
         */
        private boolean onChangeBottomFlag(androidx.databinding.ObservableBoolean Observable, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
            return false;
        }
        private boolean onChangeInsertTextViewModel(TextEditBaseBinding ViewModel, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
            return false;
        }

    /**
     * Setting actions marks 0x1000, which is in all six actions masks. On the next pass every
     * actions value is re-read and its observable is registered again from the new object.
     */
    @Override
    public void setToolViewModel(EditorViewModel Actions) {
        this.actions = Actions;
        synchronized(this) {
            dirtyFlags |= 0x1000L;
        }
        // Notifies observers of this binding's actions property; the views change only in the
        // rebind requested next.
        notifyPropertyChanged(BR.actions);
        super.requestRebind();
    }
    @Override
    public void setFontViewModel(FontViewModel ViewModel) {
        // The model is stored before the bit is set and the rebind is requested, so the following
        // pass reads the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2000 is in mask 0x6209 and in 0x6000, so a new viewModel re-reads its three
            // values and passes the viewModel to fontToolbar.
            dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Each case reads the model field when the click fires, so clicks go to whichever model is
     * current. A click that arrives before a model is set is dropped by the null check.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                EditorViewModel actions = this.actions;
                if (actions != null) {
                    actions.onCompleteClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                EditorViewModel actions = this.actions;
                if (actions != null) {
                    actions.onPreviewRectClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                EditorViewModel actions = this.actions;
                if (actions != null) {
                    actions.onUndoClick();
                }
                break;
            }
            case 4: {
                EditorViewModel actions = this.actions;
                if (actions != null) {
                    actions.onRedoClick();
                }
                break;
            }
            case 5: {
                EditorViewModel actions = this.actions;
                if (actions != null) {
                    actions.onTextToolClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                EditorViewModel actions = this.actions;
                if (actions != null) {
                    actions.onInsertImageClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // Id 7 goes to the font model instead of actions, so it does nothing until
                // setFontViewModel has stored a model.
                FontViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.refreshFonts();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets fresh bits and is handled by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each model is read once into a local, so the whole pass works on one pair even if a
        // setter runs meanwhile.
        EditorViewModel actions = this.actions;
        FontViewModel viewModel = this.viewModel;
        // Each value below is written to a view only under the same mask that computed it, so the
        // 0, false and null defaults of skipped branches never reach a view.
        java.lang.String cancelTextValue = null;
        int visibleEdit;
        boolean shapeToolEnabled;
        int visibleInsert;
        boolean textInsertModeValue;
        int tintColor;
        boolean undoEnabledValue;
        boolean completeEnabledValue;

        // 0x55b6 is the union of the six actions masks below (0x5002, 0x5004, 0x5010, 0x5120,
        // 0x5080, 0x5400), each being 0x4000 | 0x1000 | its field bit. Example: pdfEditEnabled
        // fires, which sets 0x2 and updates only editIcon.
        if ((dirtyFlags & 0x55b6L) != 0) {
            long editDirty = dirtyFlags & 0x5002L;
            if (editDirty != 0) {
                ObservableBoolean pdfEditEnabled;
                if (actions != null) {
                    // read actions.pdfEditEnabled
                    pdfEditEnabled = actions.pdfEditEnabled;
                }
                else {
                    pdfEditEnabled = null;
                }
                // updateRegistration moves the listener at id 1 to the current observable, and
                // null drops the old one, so a replaced actions object no longer triggers this
                // binding.
                updateRegistration(1, pdfEditEnabled);
                boolean hasAction;
                if (pdfEditEnabled != null) {
                    hasAction = pdfEditEnabled.get();
                }
                else {
                    hasAction = false;
                }
                if (editDirty != 0) {
                    dirtyFlags |= hasAction ? 0x10000L : 0x8000L;
                }
                // A null actions object or field reads as false, so editIcon is GONE.
                visibleEdit = ((hasAction) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            else {
                visibleEdit = 0;
            }
            // A missing actions object or field reads as false, and that false goes to
            // setEnabledWithAlpha for redoIcon.
            if ((dirtyFlags & 0x5004L) != 0) {
                ObservableBoolean shapeToolVisible;
                if (actions != null) {
                    // read actions.shapeToolVisible
                    shapeToolVisible = actions.shapeToolVisible;
                }
                else {
                    shapeToolVisible = null;
                }
                updateRegistration(2, shapeToolVisible);
                if (shapeToolVisible != null) {
                    shapeToolEnabled = shapeToolVisible.get();
                }
                else {
                    shapeToolEnabled = false;
                }
            }
            else {
                shapeToolEnabled = false;
            }
            // This follows the same pattern as the edit flag: true shows backIcon, while false or
            // null hides it with GONE.
            long insertDirty = dirtyFlags & 0x5010L;
            if (insertDirty != 0) {
                ObservableBoolean imageInsertEnabled;
                if (actions != null) {
                    // read actions.imageInsertEnabled
                    imageInsertEnabled = actions.imageInsertEnabled;
                }
                else {
                    imageInsertEnabled = null;
                }
                updateRegistration(4, imageInsertEnabled);
                boolean hasAction;
                if (imageInsertEnabled != null) {
                    hasAction = imageInsertEnabled.get();
                }
                else {
                    hasAction = false;
                }
                if (insertDirty != 0) {
                    dirtyFlags |= hasAction ? 0x40000L : 0x20000L;
                }
                visibleInsert = ((hasAction) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            else {
                visibleInsert = 0;
            }
            // textInsertMode and permissionGranted share one mask, so a change in either re-reads
            // both values and re-registers both observables.
            long tintDirty = dirtyFlags & 0x5120L;
            if (tintDirty != 0) {
                ObservableBoolean textInsertMode;
                ObservableBoolean permissionGranted;
                if (actions != null) {
                    // read actions.textInsertMode and actions.permissionGranted
                    textInsertMode = actions.textInsertMode;
                    permissionGranted = actions.permissionGranted;
                }
                else {
                    textInsertMode = null;
                    permissionGranted = null;
                }
                updateRegistration(5, textInsertMode);
                updateRegistration(8, permissionGranted);
                textInsertModeValue = textInsertMode != null ? textInsertMode.get() : false;
                boolean granted;
                if (permissionGranted != null) {
                    granted = permissionGranted.get();
                }
                else {
                    granted = false;
                }
                if (tintDirty != 0) {
                    dirtyFlags |= granted ? 0x100000L : 0x80000L;
                }
                // Example: permissionGranted true picks reader_icon_night_color, while false or a
                // null field picks black. The color is resolved through the resources of
                // textToolIcon.
                if (granted) {
                    tintColor = getColorFromResource(this.textToolIcon, R.color.reader_icon_night_color);
                }
                else {
                    tintColor = getColorFromResource(this.textToolIcon, R.color.black);
                }
            }
            else {
                textInsertModeValue = false;
                tintColor = 0;
            }
            if ((dirtyFlags & 0x5080L) != 0) {
                ObservableBoolean undoEnabled;
                if (actions != null) {
                    // read actions.undoEnabled
                    undoEnabled = actions.undoEnabled;
                }
                else {
                    undoEnabled = null;
                }
                updateRegistration(7, undoEnabled);
                if (undoEnabled != null) {
                    undoEnabledValue = undoEnabled.get();
                }
                else {
                    undoEnabledValue = false;
                }
            }
            else {
                undoEnabledValue = false;
            }
            // A null completeEnabled reads as false, so titleText is then set disabled.
            if ((dirtyFlags & 0x5400L) != 0) {
                ObservableBoolean completeEnabled;
                if (actions != null) {
                    // read actions.completeEnabled
                    completeEnabled = actions.completeEnabled;
                }
                else {
                    completeEnabled = null;
                }
                updateRegistration(10, completeEnabled);
                if (completeEnabled != null) {
                    completeEnabledValue = completeEnabled.get();
                }
                else {
                    completeEnabledValue = false;
                }
            }
            else {
                completeEnabledValue = false;
            }
        }
        else {
            completeEnabledValue = false;
            visibleEdit = 0;
            shapeToolEnabled = false;
            visibleInsert = 0;
            textInsertModeValue = false;
            tintColor = 0;
            undoEnabledValue = false;
        }
        int visibleProgress;
        java.lang.String downloadMessageValue;
        // 0x6209 covers the three viewModel values (0x1, 0x8, 0x200) plus 0x2000 for a new
        // viewModel and 0x4000 for invalidateAll.
        if ((dirtyFlags & 0x6209L) != 0) {
            if ((dirtyFlags & 0x6001L) != 0) {
                ObservableInt progressVisibility;
                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    progressVisibility = viewModel.progressVisibility;
                }
                else {
                    progressVisibility = null;
                }
                // The starting value is 0, which equals View.VISIBLE, so a null viewModel or null
                // field leaves pdfTitleBarLayout visible.
                visibleProgress = 0;
                updateRegistration(0, progressVisibility);
                if (progressVisibility != null) {
                    // The int is passed straight to setVisibility, so the model is expected to
                    // hold one of the View visibility constants.
                    visibleProgress = progressVisibility.get();
                }
            }
            else {
                visibleProgress = 0;
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                LiveData<java.lang.String> downloadMessage;
                if (viewModel != null) {
                    // read viewModel.downloadMessage
                    downloadMessage = viewModel.downloadMessage;
                }
                else {
                    downloadMessage = null;
                }
                // LiveData uses its own registration call; the binding observes its changes only
                // once a lifecycle owner has been set on it.
                updateLiveDataRegistration(3, downloadMessage);
                if (downloadMessage != null) {
                    // getValue is null until a value is set, and that null goes to
                    // TextBindingAdapter.setText unchanged.
                    downloadMessageValue = downloadMessage.getValue();
                }
                else {
                    downloadMessageValue = null;
                }
            }
            else {
                downloadMessageValue = null;
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                LiveData<java.lang.String> cancelText;
                if (viewModel != null) {
                    // read viewModel.cancelText
                    cancelText = viewModel.cancelText;
                }
                else {
                    cancelText = null;
                }
                updateLiveDataRegistration(9, cancelText);
                if (cancelText != null) {
                    cancelTextValue = cancelText.getValue();
                }
            }
        }
        else {
            visibleProgress = 0;
            cancelTextValue = null;
            downloadMessageValue = null;
        }

        // 0x4000 is present only after invalidateAll or in the initial -1, so listeners are
        // attached then and not on model changes. By id, the routing is: textToolIcon 5, undoIcon
        // 3, titleText 1, redoIcon 4, backIcon 2, imageToolIcon 6, doneText 7.
        if ((dirtyFlags & 0x4000L) != 0) {
            ViewStateUtils.setSafeClickListener(this.textToolIcon, this.onUndoClick);
            ViewStateUtils.setSafeClickListener(this.undoIcon, this.onCloseClick);
            ViewStateUtils.setSafeClickListener(this.titleText, this.onBackClick);
            ViewStateUtils.setSafeClickListener(this.redoIcon, this.onDoneClick);
            ViewStateUtils.setSafeClickListener(this.backIcon, this.onToolClick);
            ViewStateUtils.setSafeClickListener(this.imageToolIcon, this.onRedoClick);
            ViewStateUtils.setSafeClickListener(this.doneText, this.onFontClick);
        }
        if ((dirtyFlags & 0x5120L) != 0) {
            AppCompatImageView textToolIcon = this.textToolIcon;
            // Passes the text-insert state, text_member_color and the permission-based tintColor
            // to setSelectedTint.
            ViewStateUtils.setSelectedTint(textToolIcon, textInsertModeValue, getColorFromResource(textToolIcon, R.color.text_member_color), tintColor);
        }
        if ((dirtyFlags & 0x5080L) != 0) {
            ViewStateUtils.setEnabledWithAlpha(this.undoIcon, undoEnabledValue);
        }
        if ((dirtyFlags & 0x5400L) != 0) {
            this.titleText.setEnabled(completeEnabledValue);
        }
        if ((dirtyFlags & 0x5004L) != 0) {
            ViewStateUtils.setEnabledWithAlpha(this.redoIcon, shapeToolEnabled);
        }
        if ((dirtyFlags & 0x5010L) != 0) {
            this.backIcon.setVisibility(visibleInsert);
        }
        if ((dirtyFlags & 0x5002L) != 0) {
            this.editIcon.setVisibility(visibleEdit);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            this.pdfTitleBarLayout.setVisibility(visibleProgress);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            TextBindingAdapter.setText(this.titleLabel, downloadMessageValue);
        }
        // Runs for a new viewModel or a full invalidation and hands the font panel the same
        // FontViewModel, even when it is null.
        if ((dirtyFlags & 0x6000L) != 0) {
            this.fontToolbar.setPresenter(viewModel);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            TextBindingAdapter.setText(this.doneText, cancelTextValue);
        }
        // The included bindings run after this binding's own views, so fontToolbar sees the
        // presenter set above within this same pass.
        executeBindingsOn(fontToolbar);
        executeBindingsOn(insertTextPanel);
    }
}
