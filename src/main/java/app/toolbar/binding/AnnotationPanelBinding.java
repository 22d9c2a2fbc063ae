/*
 * Binds an AnnotationViewModel to an annotation toolbar layout. It turns nineteen observable
 * values into view visibility, enabled state, selected tints and a thickness label, and it turns
 * ten clickable views into view-model calls. Each observable sits in a numbered registration slot,
 * and a change in slot N sets bit N of a shared dirty-flag word; bit 19 marks a new view model and
 * bit 20 marks a full invalidation. executeBindings takes and clears that word under the lock,
 * re-reads and re-registers only the values whose masks match, then updates only the matching
 * views. Clicks go through IndexedClickListener instances whose integer ids onIndexedClick maps to
 * view-model methods.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotation.viewmodel.AnnotationViewModel;
import adapters.TextBindingAdapter;
import app.databinding3.ViewStateUtils;
import binding.BR;
import app.listeners.IndexedClickListener;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.SketchPadView;

/**
 * Holds five image views the base binding does not expose and one click listener per clickable
 * view; the model it reads is the inherited mViewModel, which setViewModel assigns and both
 * executeBindings and onIndexedClick read.
 */
public class AnnotationPanelBinding extends ToolPanelBinding implements IndexedClickListener.OnIndexedClickListener {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create for this
     * root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Layout ids of views that get a binding slot but no bound data. Their indices 25 to 35 follow
     * the 25 tagged views at 0 to 24, giving the 36 slots the public constructor asks mapBindings
     * for.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sketchpad, 25);
        sViewsWithIds.put(R.id.top_layout, 26);
        sViewsWithIds.put(R.id.top_bg, 27);
        sViewsWithIds.put(R.id.bottom_layout, 28);
        sViewsWithIds.put(R.id.slide_panel, 29);
        sViewsWithIds.put(R.id.slide_bg, 30);
        sViewsWithIds.put(R.id.recycle_panel, 31);
        sViewsWithIds.put(R.id.eraser_seek_layout, 32);
        sViewsWithIds.put(R.id.eraser_seek_bar, 33);
        sViewsWithIds.put(R.id.erase_layout, 34);
        sViewsWithIds.put(R.id.bottom_bg, 35);
    }
    // views
    private final AppCompatImageView mEraseButtonOne;
    private final AppCompatImageView mEraseButtonTwo;
    private final AppCompatImageView mSketchButton;
    private final ImageView mSketchIcon;
    private final AppCompatImageView mSketchPanelButton;
    // listeners
    private final View.OnClickListener mCallbackOne;
    /**
     * Each listener carries the id that onIndexedClick switches on, and the word in a field's name
     * need not match that id: mCallbackTwo holds id 8 while mCallbackTwoAlt holds id 2.
     */
    private final View.OnClickListener mCallbackTwo;
    private final View.OnClickListener mCallbackSeven;
    private final View.OnClickListener mCallbackSix;
    private final View.OnClickListener mCallbackTen;
    private final View.OnClickListener mCallbackFive;
    private final View.OnClickListener mCallbackFour;
    private final View.OnClickListener mCallbackThree;
    private final View.OnClickListener mCallbackNine;
    private final View.OnClickListener mCallbackTwoAlt;
    /**
     * Bits 0 to 18 are the observable slots, bit 19 a new view model and bit 20 a full
     * invalidation. The start value -1 sets every bit, but the constructor's invalidateAll then
     * replaces it with bit 20 alone.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 36-element array, placing tagged views at
     * their tag index and the id-only views at the indices given in sViewsWithIds.
     */
    public AnnotationPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    private AnnotationPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of observable slots the base binding keeps, matching cases 0 to 18 in
        // onFieldChange. Each cast relies on the layout putting that view type at that index; a
        // mismatch fails here with a ClassCastException.
        super(bindingComponent, root, 19,
            (ImageView) bindings[3],
            (LinearLayout) bindings[35],
            (LinearLayout) bindings[28],
            (RelativeLayout) bindings[19],
            (KSRippleImageView) bindings[20],
            (RelativeLayout) bindings[10],
            (KSRippleImageView) bindings[11],
            (LinearLayout) bindings[34],
            (AppCompatSeekBar) bindings[33],
            (RelativeLayout) bindings[32],
            (TextView) bindings[1],
            (ImageView) bindings[4],
            (ImageView) bindings[6],
            (RelativeLayout) bindings[13],
            (KSRippleImageView) bindings[14],
            (RecyclerView) bindings[31],
            (RelativeLayout) bindings[7],
            (KSRippleImageView) bindings[8],
            (AppCompatImageView) bindings[9],
            (RelativeLayout) bindings[0],
            (SketchPadView) bindings[25],
            (RelativeLayout) bindings[30],
            (RelativeLayout) bindings[29],
            (LinearLayout) bindings[27],
            (LinearLayout) bindings[26],
            (TextView) bindings[5],
            (RelativeLayout) bindings[22],
            (KSRippleImageView) bindings[23],
            (AppCompatImageView) bindings[24],
            (RelativeLayout) bindings[16],
            (KSRippleImageView) bindings[17]);

        // Removes the binding tags that let mapBindings locate these views. Views 25 to 35 were
        // found by id and carry no binding tag, so they are not cleared.
        this.backButton.setTag(null);
        this.penRoot.setTag(null);
        this.penButton.setTag(null);
        this.highlightRoot.setTag(null);
        this.highlightButton.setTag(null);
        this.strokeLabel.setTag(null);
        this.strokeIcon.setTag(null);
        this.undoIcon.setTag(null);
        this.undoRoot.setTag(null);
        this.undoButton.setTag(null);
        // These five views are held by this class, and executeBindings only ever sets their
        // visibility.
        this.mEraseButtonOne = ((AppCompatImageView) bindings[12]);
        this.mEraseButtonOne.setTag(null);
        this.mEraseButtonTwo = ((AppCompatImageView) bindings[15]);
        this.mEraseButtonTwo.setTag(null);
        this.mSketchButton = ((AppCompatImageView) bindings[18]);
        this.mSketchButton.setTag(null);
        this.mSketchIcon = ((ImageView) bindings[2]);
        this.mSketchIcon.setTag(null);
        this.mSketchPanelButton = ((AppCompatImageView) bindings[21]);
        this.mSketchPanelButton.setTag(null);
        this.redoRoot.setTag(null);
        this.redoButton.setTag(null);
        this.redoIcon.setTag(null);
        this.sketchRoot.setTag(null);
        this.moreRow.setTag(null);
        this.titleLabel.setTag(null);
        this.textRoot.setTag(null);
        this.textButton.setTag(null);
        this.textIcon.setTag(null);
        this.shapeButton.setTag(null);

        // Stores this binding on the root view, so data-binding lookups made from the root find
        // it.
        setRootTag(root);

        // Ids map to handlers in onIndexedClick: 1 complete, 2 undo, 3 redo, 4 rubber eraser, 5
        // note, 6 ink, 7 highlight, 8 underline, 9 strike, 10 text.
        this.mCallbackOne = new IndexedClickListener(this, 1);
        this.mCallbackTwo = new IndexedClickListener(this, 8);
        this.mCallbackSeven = new IndexedClickListener(this, 7);
        this.mCallbackSix = new IndexedClickListener(this, 6);
        this.mCallbackTen = new IndexedClickListener(this, 10);
        this.mCallbackFive = new IndexedClickListener(this, 5);
        this.mCallbackFour = new IndexedClickListener(this, 4);
        this.mCallbackThree = new IndexedClickListener(this, 3);
        this.mCallbackNine = new IndexedClickListener(this, 9);
        this.mCallbackTwoAlt = new IndexedClickListener(this, 2);

        // Schedules the first full pass. Bit 20 makes that pass read every observable and attach
        // every click listener.
        invalidateAll();
    }

    /**
     * Assigns bit 20 rather than OR-ing it. Every value mask in executeBindings contains 0x100000,
     * so the discarded bits cost nothing: the next pass recomputes all values and re-attaches the
     * click listeners anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1048576L;
        }
        requestRebind();
    }

    /**
     * Called for an observable registered in a slot, with fieldId being the slot number passed to
     * updateRegistration and flag the property id. Slot 3 holds an ObservableInt and the others
     * ObservableBoolean, so the casts match the registrations in executeBindings. An unknown slot
     * returns false, which tells the framework no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int fieldId, Object object, int flag) {
        switch (fieldId) {
            case 0: return onChangeFieldZero((ObservableBoolean) object, flag);
            case 1: return onChangeFieldOne((ObservableBoolean) object, flag);
            case 2: return onChangeFieldTwo((ObservableBoolean) object, flag);
            case 3: return onChangePageIndexField((ObservableInt) object, flag);
            case 4: return onChangeFieldFour((ObservableBoolean) object, flag);
            case 5: return onChangeFieldFive((ObservableBoolean) object, flag);
            case 6: return onChangeFieldSix((ObservableBoolean) object, flag);
            case 7: return onChangeFieldSeven((ObservableBoolean) object, flag);
            case 8: return onChangeFieldEight((ObservableBoolean) object, flag);
            case 9: return onChangeFieldNine((ObservableBoolean) object, flag);
            case 10: return onChangeFieldTen((ObservableBoolean) object, flag);
            case 11: return onChangeFieldEleven((ObservableBoolean) object, flag);
            case 12: return onChangeFieldTwelve((ObservableBoolean) object, flag);
            case 13: return onChangeFieldThirteen((ObservableBoolean) object, flag);
            case 14: return onChangeFieldFourteen((ObservableBoolean) object, flag);
            case 15: return onChangeFieldFifteen((ObservableBoolean) object, flag);
            case 16: return onChangeFieldSixteen((ObservableBoolean) object, flag);
            case 17: return onChangeFieldSeventeen((ObservableBoolean) object, flag);
            case 18: return onChangeFieldEighteen((ObservableBoolean) object, flag);
            default:
                return false;
        }
    }

    /**
     * The second parameter is the property id of the change. The helper reacts only when it equals
     * BR._all, the id that whole-value changes of ObservableBoolean and ObservableInt
     * report. Any other id returns false and leaves the flags untouched.
     */
    private boolean onChangeFieldZero(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Each helper sets bit N for slot N, which is 1L << N: slot 1 sets 2, slot 5 sets 32 and slot
     * 17 sets 131072.
     */
    private boolean onChangeFieldOne(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeFieldTwo(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Slot 3 is the only non-boolean slot; its bit 0x8 drives just the thickness text on moreRow.
     */
    private boolean onChangePageIndexField(ObservableInt object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeFieldFour(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    private boolean onChangeFieldFive(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    private boolean onChangeFieldSix(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onChangeFieldSeven(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        return true;
    }

    private boolean onChangeFieldEight(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        return true;
    }

    private boolean onChangeFieldNine(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        return true;
    }

    private boolean onChangeFieldTen(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        return true;
    }

    private boolean onChangeFieldEleven(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048L;
        }
        return true;
    }

    private boolean onChangeFieldTwelve(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096L;
        }
        return true;
    }

    private boolean onChangeFieldThirteen(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192L;
        }
        return true;
    }

    private boolean onChangeFieldFourteen(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16384L;
        }
        return true;
    }

    private boolean onChangeFieldFifteen(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32768L;
        }
        return true;
    }

    private boolean onChangeFieldSixteen(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 65536L;
        }
        return true;
    }

    /**
     * Bit 0x20000 appears only in the 0x1a0000 mask, so a change in slot 17 updates strokeLabel's
     * enabled state and nothing else.
     */
    private boolean onChangeFieldSeventeen(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 131072L;
        }
        return true;
    }

    /**
     * Slot 18 holds viewModel.undoAvailable (night mode). Its bit 0x40000 sits in the mask of every view whose
     * unselected tint depends on night mode.
     */
    private boolean onChangeFieldEighteen(ObservableBoolean object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 262144L;
        }
        return true;
    }

    /**
     * True whenever any bit is set, including bit 19 from setViewModel alone. The read uses the
     * same lock as every writer of the flag word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen in one locked step. Changes that arrive while the views are
        // being updated set fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The model is read once, so the whole pass uses a single view model. When it is null,
        // every value falls back to false, 0 or a null observable.
        AnnotationViewModel viewModel = this.mViewModel;
        String strokeWidthText = null;
        boolean rubberEraseEnabled = false;
        boolean noteEnabled = false;
        boolean underlineEnabled = false;
        boolean highlightEnabled = false;
        boolean seekBarEnabled = false;
        boolean selectedState = false;
        boolean typeText = false;
        boolean strikeEnabled = false;
        boolean inkEnabled = false;
        boolean completeEnabled = false;
        // These locals start at false or 0 (which is View.VISIBLE) and are overwritten only when
        // their block runs. Each is consumed only under the same mask that computes it, so a
        // default never reaches a view.
        int editPanelVisibility = 0;
        int textButtonVisibility = 0;
        int redoIconVisibility = 0;
        int strokeVisibility = 0;
        int enterSketchVisibility = 0;
        int rubberEraseVisibility = 0;
        int enterPadVisibility = 0;
        int shapeButtonColor = 0;
        int redoButtonColor = 0;
        int undoButtonColor = 0;
        int penButtonColor = 0;
        int textRootColor = 0;
        int highlightButtonColor = 0;

        // 0x1fffff covers bits 0 to 20. If none of them is set, nothing is read here, and every
        // later mask test fails too because each lies within these 21 bits.
        if ((dirtyFlags & 0x1fffffL) != 0L) {
            // Each block's mask is its slot bit plus 0x180000 (bits 19 and 20). A new view model
            // or a full invalidation therefore re-reads every value.
            if ((dirtyFlags & 0x180001L) != 0L) {
                // read viewModel.underlineEnabled
                ObservableBoolean viewModelEditPanelVisibility = viewModel != null ? viewModel.underlineEnabled : null;
                // Ties this observable to slot 0 so its later changes reach onFieldChange with id
                // 0. Repeating the call on each pass moves the registration to the new observable
                // after the view model is replaced.
                updateRegistration(0, viewModelEditPanelVisibility);
                boolean editPanelVisible = viewModelEditPanelVisibility != null ? viewModelEditPanelVisibility.get() : false;
                if ((dirtyFlags & 0x180001L) != 0L) {
                    if (editPanelVisible) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                // GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
                editPanelVisibility = editPanelVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x180002L) != 0L) {
                // read viewModel.rubberEraserChecked
                ObservableBoolean viewModelRubberEraseEnabled = viewModel != null ? viewModel.rubberEraserChecked : null;
                // Slot 1 feeds only undoIcon's selected state, which is why its mask carries no
                // night-mode bit.
                updateRegistration(1, viewModelRubberEraseEnabled);
                rubberEraseEnabled = viewModelRubberEraseEnabled != null ? viewModelRubberEraseEnabled.get() : false;
            }
            if ((dirtyFlags & 0x1c0004L) != 0L) {
                // read viewModel.noteChecked
                ObservableBoolean viewModelNoteEnabled = viewModel != null ? viewModel.noteChecked : null;
                updateRegistration(2, viewModelNoteEnabled);
                noteEnabled = viewModelNoteEnabled != null ? viewModelNoteEnabled.get() : false;
            }
            if ((dirtyFlags & 0x180008L) != 0L) {
                // read viewModel.thickness
                ObservableInt viewModelStrokeWidth = viewModel != null ? viewModel.thickness : null;
                updateRegistration(3, viewModelStrokeWidth);
                // Integer division by ten truncates: a thickness of 25 shows "2", 9 shows "0", and
                // a missing observable also shows "0".
                strokeWidthText = String.valueOf((viewModelStrokeWidth != null ? viewModelStrokeWidth.get() : 0) / 10);
            }
            if ((dirtyFlags & 0x1c0010L) != 0L) {
                // read viewModel.underlineChecked
                ObservableBoolean viewModelUnderlineEnabled = viewModel != null ? viewModel.underlineChecked : null;
                updateRegistration(4, viewModelUnderlineEnabled);
                underlineEnabled = viewModelUnderlineEnabled != null ? viewModelUnderlineEnabled.get() : false;
            }
            if ((dirtyFlags & 0x1c0020L) != 0L) {
                // read viewModel.highlightChecked
                ObservableBoolean viewModelHighlightEnabled = viewModel != null ? viewModel.highlightChecked : null;
                updateRegistration(5, viewModelHighlightEnabled);
                highlightEnabled = viewModelHighlightEnabled != null ? viewModelHighlightEnabled.get() : false;
            }
            if ((dirtyFlags & 0x180040L) != 0L) {
                // read viewModel.typewriterEnabled
                ObservableBoolean viewModelIsPdf = viewModel != null ? viewModel.typewriterEnabled : null;
                updateRegistration(6, viewModelIsPdf);
                // The same boolean-to-visibility rule as slot 0 applies here, and the result
                // drives textButton.
                boolean isPdf = viewModelIsPdf != null ? viewModelIsPdf.get() : false;
                if ((dirtyFlags & 0x180040L) != 0L) {
                    if (isPdf) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                textButtonVisibility = isPdf ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x180080L) != 0L) {
                // read viewModel.textSelected
                ObservableBoolean viewModelSeekBarEnabled = viewModel != null ? viewModel.textSelected : null;
                updateRegistration(7, viewModelSeekBarEnabled);
                seekBarEnabled = viewModelSeekBarEnabled != null ? viewModelSeekBarEnabled.get() : false;
            }
            if ((dirtyFlags & 0x180100L) != 0L) {
                // read viewModel.commentEnabled
                ObservableBoolean viewModelRedoEnabled = viewModel != null ? viewModel.commentEnabled : null;
                updateRegistration(8, viewModelRedoEnabled);
                boolean redoEnabled = viewModelRedoEnabled != null ? viewModelRedoEnabled.get() : false;
                if ((dirtyFlags & 0x180100L) != 0L) {
                    if (redoEnabled) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // A false commentEnabled hides redoIcon with GONE.
                redoIconVisibility = redoEnabled ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x180200L) != 0L) {
                // read viewModel.highlightEnabled
                ObservableBoolean viewModelStrokeEnabled = viewModel != null ? viewModel.highlightEnabled : null;
                updateRegistration(9, viewModelStrokeEnabled);
                boolean strokeEnabled = viewModelStrokeEnabled != null ? viewModelStrokeEnabled.get() : false;
                if ((dirtyFlags & 0x180200L) != 0L) {
                    if (strokeEnabled) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                strokeVisibility = strokeEnabled ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x180400L) != 0L) {
                // read viewModel.modified
                ObservableBoolean viewModelSelectedState = viewModel != null ? viewModel.modified : null;
                updateRegistration(10, viewModelSelectedState);
                // viewModel.modified ends up as backButton's enabled state.
                selectedState = viewModelSelectedState != null ? viewModelSelectedState.get() : false;
            }
            if ((dirtyFlags & 0x1c0800L) != 0L) {
                // read viewModel.typewriterChecked
                ObservableBoolean viewModelTypeText = viewModel != null ? viewModel.typewriterChecked : null;
                updateRegistration(11, viewModelTypeText);
                typeText = viewModelTypeText != null ? viewModelTypeText.get() : false;
            }
            if ((dirtyFlags & 0x181000L) != 0L) {
                // read viewModel.strikeEnabled
                ObservableBoolean viewModelEnterSketch = viewModel != null ? viewModel.strikeEnabled : null;
                updateRegistration(12, viewModelEnterSketch);
                boolean enterSketch = viewModelEnterSketch != null ? viewModelEnterSketch.get() : false;
                if ((dirtyFlags & 0x181000L) != 0L) {
                    if (enterSketch) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // strikeEnabled controls mSketchPanelButton's visibility.
                enterSketchVisibility = enterSketch ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1c2000L) != 0L) {
                // read viewModel.strikeChecked
                ObservableBoolean viewModelStrikeEnabled = viewModel != null ? viewModel.strikeChecked : null;
                updateRegistration(13, viewModelStrikeEnabled);
                strikeEnabled = viewModelStrikeEnabled != null ? viewModelStrikeEnabled.get() : false;
            }
            if ((dirtyFlags & 0x184000L) != 0L) {
                // read viewModel.inkEnabled
                ObservableBoolean viewModelRubberErase = viewModel != null ? viewModel.inkEnabled : null;
                updateRegistration(14, viewModelRubberErase);
                boolean rubberErase = viewModelRubberErase != null ? viewModelRubberErase.get() : false;
                if ((dirtyFlags & 0x184000L) != 0L) {
                    if (rubberErase) {
                        dirtyFlags |= 0x400000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                // inkEnabled controls mEraseButtonOne's visibility.
                rubberEraseVisibility = rubberErase ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1c8000L) != 0L) {
                // read viewModel.inkChecked
                ObservableBoolean viewModelInkEnabled = viewModel != null ? viewModel.inkChecked : null;
                updateRegistration(15, viewModelInkEnabled);
                inkEnabled = viewModelInkEnabled != null ? viewModelInkEnabled.get() : false;
            }
            if ((dirtyFlags & 0x190000L) != 0L) {
                // read viewModel.annotationActive
                ObservableBoolean viewModelEnterPad = viewModel != null ? viewModel.annotationActive : null;
                updateRegistration(16, viewModelEnterPad);
                boolean enterPad = viewModelEnterPad != null ? viewModelEnterPad.get() : false;
                if ((dirtyFlags & 0x190000L) != 0L) {
                    if (enterPad) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                // annotationActive controls mSketchIcon's visibility.
                enterPadVisibility = enterPad ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1a0000L) != 0L) {
                // read viewModel.panelVisible
                ObservableBoolean viewModelCompleteEnabled = viewModel != null ? viewModel.panelVisible : null;
                updateRegistration(17, viewModelCompleteEnabled);
                completeEnabled = viewModelCompleteEnabled != null ? viewModelCompleteEnabled.get() : false;
            }
            // The mask is bit 18 plus the bits of the six tinted fields (2, 4, 5, 11, 13 and 15).
            // The colour locals default to 0, so this block must also run when only a field
            // changes. Otherwise the unselected colour passed to setSelectedTint would be 0.
            // Example: a change to noteChecked alone (0x4) passes this mask and recomputes
            // redoButtonColor.
            if ((dirtyFlags & 0x1ca834L) != 0L) {
                // read viewModel.undoAvailable
                ObservableBoolean viewModelPlayNightMode = viewModel != null ? viewModel.undoAvailable : null;
                // Slot 18 is registered only inside this block, so undoAvailable is re-read only
                // when bit 18, 19, 20 or one of the six tinted field bits is set.
                updateRegistration(18, viewModelPlayNightMode);
                boolean nightMode = viewModelPlayNightMode != null ? viewModelPlayNightMode.get() : false;

                // Each inner test uses one tinted view's mask, so colours are looked up only for
                // views updated below. For example, 0x1c0010 pairs underlineChecked (bit 4) with
                // shapeButton.
                if ((dirtyFlags & 0x1c0010L) != 0L) {
                    if (nightMode) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x1c0004L) != 0L) {
                    if (nightMode) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x1c0020L) != 0L) {
                    if (nightMode) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                if ((dirtyFlags & 0x1c2000L) != 0L) {
                    if (nightMode) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                if ((dirtyFlags & 0x1c0800L) != 0L) {
                    if (nightMode) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                if ((dirtyFlags & 0x1c8000L) != 0L) {
                    if (nightMode) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // unselected tint: night icon color in night mode, black otherwise
                if ((dirtyFlags & 0x1c0010L) != 0L) {
                    // The colour is resolved from the button's own context. With no view model,
                    // nightMode is false and black is used.
                    shapeButtonColor = ViewDataBinding.getColorFromResource(this.shapeButton, nightMode ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x1c0004L) != 0L) {
                    redoButtonColor = ViewDataBinding.getColorFromResource(this.redoButton, nightMode ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x1c0020L) != 0L) {
                    undoButtonColor = ViewDataBinding.getColorFromResource(this.undoButton, nightMode ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x1c2000L) != 0L) {
                    penButtonColor = ViewDataBinding.getColorFromResource(this.penButton, nightMode ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x1c0800L) != 0L) {
                    textRootColor = ViewDataBinding.getColorFromResource(this.textRoot, nightMode ? R.color.reader_icon_night_color : R.color.black);
                }
                if ((dirtyFlags & 0x1c8000L) != 0L) {
                    highlightButtonColor = ViewDataBinding.getColorFromResource(this.highlightButton, nightMode ? R.color.reader_icon_night_color : R.color.black);
                }
            }
        }

        // backButton's enabled state follows viewModel.modified, and with no view model it
        // receives false.
        if ((dirtyFlags & 0x180400L) != 0) {
            ViewStateUtils.setEnabledWithAlpha(this.backButton, selectedState);
        }
        // set by invalidateAll: attach the click listeners
        if ((dirtyFlags & 0x100000L) != 0) {
            // Only bit 20 reaches this block, so listeners are attached on the first pass and
            // after invalidateAll but not after setViewModel alone. That is enough, because each
            // listener looks up mViewModel only when clicked.
            ViewStateUtils.setSafeClickListener(this.backButton, mCallbackTwoAlt);
            ViewStateUtils.setSafeClickListener(this.penRoot, mCallbackNine);
            ViewStateUtils.setSafeClickListener(this.highlightRoot, mCallbackSix);
            ViewStateUtils.setSafeClickListener(this.strokeLabel, mCallbackOne);
            ViewStateUtils.setSafeClickListener(this.strokeIcon, mCallbackThree);
            ViewStateUtils.setSafeClickListener(this.undoIcon, mCallbackFour);
            ViewStateUtils.setSafeClickListener(this.undoRoot, mCallbackSeven);
            ViewStateUtils.setSafeClickListener(this.redoRoot, mCallbackFive);
            ViewStateUtils.setSafeClickListener(this.titleLabel, mCallbackTen);
            ViewStateUtils.setSafeClickListener(this.textIcon, mCallbackTwo);
        }
        // Every setSelectedTint call in this method passes colorAccent as the selected colour.
        // penButton counts as selected when strikeChecked is true; otherwise it takes
        // penButtonColor from the night-mode block.
        if ((dirtyFlags & 0x1c2000L) != 0) {
            ViewStateUtils.setSelectedTint(this.penButton, strikeEnabled,
                    ViewDataBinding.getColorFromResource(this.penButton, R.color.colorAccent),
                    penButtonColor);
        }
        // highlightButton is selected by inkChecked (bit 15), and its unselected colour follows
        // undoAvailable.
        if ((dirtyFlags & 0x1c8000L) != 0) {
            ViewStateUtils.setSelectedTint(this.highlightButton, inkEnabled,
                    ViewDataBinding.getColorFromResource(this.highlightButton, R.color.colorAccent),
                    highlightButtonColor);
        }
        // strokeLabel uses plain setEnabled and follows viewModel.panelVisible.
        if ((dirtyFlags & 0x1a0000L) != 0) {
            this.strokeLabel.setEnabled(completeEnabled);
        }
        if ((dirtyFlags & 0x180080L) != 0) {
            ViewStateUtils.setEnabledWithAlpha(this.strokeIcon, seekBarEnabled);
        }
        // undoIcon's unselected colour is a fixed light grey. Its mask 0x180002 therefore omits
        // bit 18, and changes to undoAvailable leave it untouched.
        if ((dirtyFlags & 0x180002L) != 0) {
            ViewStateUtils.setSelectedTint(this.undoIcon, rubberEraseEnabled,
                    ViewDataBinding.getColorFromResource(this.undoIcon, R.color.colorAccent),
                    ViewDataBinding.getColorFromResource(this.undoIcon, R.color.public_theme_light_grey));
        }
        // undoButton is selected by highlightChecked (bit 5).
        if ((dirtyFlags & 0x1c0020L) != 0) {
            ViewStateUtils.setSelectedTint(this.undoButton, highlightEnabled,
                    ViewDataBinding.getColorFromResource(this.undoButton, R.color.colorAccent),
                    undoButtonColor);
        }
        // Each of the five views held by this class follows one boolean. mEraseButtonOne follows
        // inkEnabled, mEraseButtonTwo highlightEnabled, mSketchButton underlineEnabled,
        // mSketchIcon annotationActive and mSketchPanelButton strikeEnabled.
        if ((dirtyFlags & 0x184000L) != 0) {
            this.mEraseButtonOne.setVisibility(rubberEraseVisibility);
        }
        if ((dirtyFlags & 0x180200L) != 0) {
            this.mEraseButtonTwo.setVisibility(strokeVisibility);
        }
        if ((dirtyFlags & 0x180001L) != 0) {
            this.mSketchButton.setVisibility(editPanelVisibility);
        }
        if ((dirtyFlags & 0x190000L) != 0) {
            this.mSketchIcon.setVisibility(enterPadVisibility);
        }
        if ((dirtyFlags & 0x181000L) != 0) {
            this.mSketchPanelButton.setVisibility(enterSketchVisibility);
        }
        // redoButton is tinted by noteChecked, read under bit 2.
        if ((dirtyFlags & 0x1c0004L) != 0) {
            ViewStateUtils.setSelectedTint(this.redoButton, noteEnabled,
                    ViewDataBinding.getColorFromResource(this.redoButton, R.color.colorAccent),
                    redoButtonColor);
        }
        if ((dirtyFlags & 0x180100L) != 0) {
            this.redoIcon.setVisibility(redoIconVisibility);
        }
        if ((dirtyFlags & 0x180008L) != 0) {
            // strokeWidthText is never null here, because this mask is the one under which it was
            // computed.
            TextBindingAdapter.setText(this.moreRow, strokeWidthText);
        }
        if ((dirtyFlags & 0x1c0800L) != 0) {
            // textRoot is selected by typewriterChecked (bit 11).
            ViewStateUtils.setSelectedTint(this.textRoot, typeText,
                    ViewDataBinding.getColorFromResource(this.textRoot, R.color.colorAccent),
                    textRootColor);
        }
        if ((dirtyFlags & 0x180040L) != 0) {
            // textButton follows typewriterEnabled (bit 6).
            this.textButton.setVisibility(textButtonVisibility);
        }
        if ((dirtyFlags & 0x1c0010L) != 0) {
            // shapeButton is selected by underlineChecked (bit 4).
            ViewStateUtils.setSelectedTint(this.shapeButton, underlineEnabled,
                    ViewDataBinding.getColorFromResource(this.shapeButton, R.color.colorAccent),
                    shapeButtonColor);
        }
    }

    /**
     * The model is stored before bit 19 is set and the rebind requested. The next pass then reads
     * every value from it and re-registers all 19 slots against its observables.
     * notifyPropertyChanged tells observers of this binding's own viewModel property.
     */
    @Override
    public void setViewModel(annotation.viewmodel.AnnotationViewModel variableViewModel) {
        this.mViewModel = variableViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Receives the id each IndexedClickListener was built with. Each case reads mViewModel at
     * click time and calls its handler only when it is non-null, so a click before setViewModel
     * does nothing. Ids outside 1 to 10 match no case and are ignored.
     */
    @Override
    public final void onIndexedClick(int id, android.view.View callbackArg0) {
        switch (id) {
            // Id 1 comes from strokeLabel.
            case 1: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onCompleteClick();
                }
                break;
            }
            // Id 2 comes from backButton.
            case 2: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onUndoClick();
                }
                break;
            }
            // Id 3 comes from strokeIcon.
            case 3: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onRedoClick();
                }
                break;
            }
            // Id 4 comes from undoIcon, and the clicked view is passed on.
            case 4: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onRubberEraserClick(callbackArg0);
                }
                break;
            }
            // Id 5 comes from redoRoot.
            case 5: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onNoteClick(callbackArg0);
                }
                break;
            }
            // Id 6 comes from highlightRoot.
            case 6: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onInkClick(callbackArg0);
                }
                break;
            }
            // Id 7 comes from undoRoot.
            case 7: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onHighlightClick(callbackArg0);
                }
                break;
            }
            // Id 8 comes from textIcon.
            case 8: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onUnderlineClick(callbackArg0);
                }
                break;
            }
            // Id 9 comes from penRoot.
            case 9: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onStrikeClick(callbackArg0);
                }
                break;
            }
            // Id 10 comes from titleLabel.
            case 10: {
                AnnotationViewModel viewModel = this.mViewModel;
                boolean isNull = viewModel != null;
                if (isNull) {
                    viewModel.onTextClick(callbackArg0);
                }
                break;
            }
        }
    }
}
