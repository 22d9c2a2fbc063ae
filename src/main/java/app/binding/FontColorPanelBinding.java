/*
 * Binds a colour panel layout in which six check-mark views each get a ViewClickListener numbered
 * 1 to 6. Each click comes back through onClick, which forwards the tapped view to the
 * FontColorFragment set by setPickerViewModel. The constructor maps the layout into a ten-slot
 * array and hands the grid, picker and tile views to the superclass. It then creates the listeners
 * and calls invalidateAll, so the first executeBindings attaches them. onClick reads
 * mPickerViewModel at click time, so replacing the fragment later needs no listener re-attachment.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.colorpickerview.AlphaTileView;
import cn.norvavio.pdf.share.ui.widgets.colorpickerview.ColorPickerView;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

import app.databinding3.ViewStateUtils;
import editor.font.FontColorFragment;
import editor.font.FontViewModel;
import binding.BR;
import app.text.ViewClickListener;

public class FontColorPanelBinding extends ColorPickerBinding implements ViewClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds;

    static {
        // Each value is a slot in the array returned by mapBindings. The root (0) and the six
        // tagged check marks (1 to 6) come first, so the views located by ID take slots 7 to 9.
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(R.id.gl_font_color, 7);
        sparseViewIds.put(R.id.cp_color_pick, 8);
        sparseViewIds.put(R.id.at_tile_view, 9);
    }
    private final LinearLayoutCompat root;
    private final View.OnClickListener clickListener4;
    private final CheckMarkView checkMark3;
    private final CheckMarkView checkMark5;
    private final CheckMarkView checkMark2;
    private final CheckMarkView checkMark1;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener5;
    private final CheckMarkView checkMark4;
    private final View.OnClickListener clickListener1;
    private final CheckMarkView checkMark6;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener6;

    // bit 1: picker view model changed, bit 2: full rebind requested
    private long dirtyFlags = -1;

    public FontColorPanelBinding(DataBindingComponent bindingComponent, View root) {
        // The count 10 sizes the bindings array and must stay above the highest slot used, which
        // is 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, sparseViewIds));
    }
    private FontColorPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 9, 8 and 7 go up as AlphaTileView, ColorPickerView and GridLayout. A
        // localFieldCount of 0 means no observable fields are tracked, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (AlphaTileView) bindings[9]
            , (ColorPickerView) bindings[8]
            , (GridLayout) bindings[7]
            );
        this.root = (LinearLayoutCompat) bindings[0];
        // Clears the layout tag that mapBindings used to find this view; the same is done for each
        // tagged check mark below.
        this.root.setTag(null);
        this.checkMark1 = (CheckMarkView) bindings[1];
        this.checkMark1.setTag(null);
        this.checkMark2 = (CheckMarkView) bindings[2];
        this.checkMark2.setTag(null);
        this.checkMark3 = (CheckMarkView) bindings[3];
        this.checkMark3.setTag(null);
        this.checkMark4 = (CheckMarkView) bindings[4];
        this.checkMark4.setTag(null);
        this.checkMark5 = (CheckMarkView) bindings[5];
        this.checkMark5.setTag(null);
        this.checkMark6 = (CheckMarkView) bindings[6];
        this.checkMark6.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener5 = new ViewClickListener(this, 5);
        this.clickListener6 = new ViewClickListener(this, 6);
        this.clickListener3 = new ViewClickListener(this, 3);
        this.clickListener4 = new ViewClickListener(this, 4);
        this.clickListener1 = new ViewClickListener(this, 1);
        this.clickListener2 = new ViewClickListener(this, 2);
        // Must come after the listeners exist, because the 0x4 bit it sets makes executeBindings
        // read every listener field. It also replaces the initial -1 so that only the full-rebind
        // bit is pending.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    public void setPickerViewModel(FontColorFragment PickerViewModel) {
        this.mPickerViewModel = PickerViewModel;
        synchronized(this) {
            // executeBindings acts only on 0x4, so the rebind requested here re-attaches nothing.
            // The new fragment still takes effect because onClick reads the field on each tap.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pickerViewModel);
        super.requestRebind();
    }
    @Override
    public void setColorViewModel(FontViewModel ColorViewModel) {
        // Stored without setting a dirty bit or requesting a rebind, and nothing in this class
        // reads it.
        this.mColorViewModel = ColorViewModel;
    }

    @Override
    public final void onClick(int sourceView, View callbackArg0) {
        // localize variables for thread safety
        // pickerViewModel
        FontColorFragment pickerViewModel = mPickerViewModel;
        boolean pickerViewModelJavaLangObjectNull = false;



        // While no picker view model is set, every click is dropped.
        pickerViewModelJavaLangObjectNull = (pickerViewModel) != (null);
        if (pickerViewModelJavaLangObjectNull) {
                // All six ids call the same handler; only the view passed as the argument differs
                // between them.
                switch(sourceView) {
                case 1: {
                    pickerViewModel.onColorMarkClicked(callbackArg0);
                    break;
                }
                case 2: {
                    pickerViewModel.onColorMarkClicked(callbackArg0);
                    break;
                }
                case 3: {
                    pickerViewModel.onColorMarkClicked(callbackArg0);
                    break;
                }
                case 4: {
                    pickerViewModel.onColorMarkClicked(callbackArg0);
                    break;
                }
                case 5: {
                    pickerViewModel.onColorMarkClicked(callbackArg0);
                    break;
                }
                case 6: {
                    pickerViewModel.onColorMarkClicked(callbackArg0);
                    break;
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during binding sets
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            ViewStateUtils.setSafeClickListener(this.checkMark1, this.clickListener1);
            ViewStateUtils.setSafeClickListener(this.checkMark2, this.clickListener2);
            ViewStateUtils.setSafeClickListener(this.checkMark3, this.clickListener3);
            ViewStateUtils.setSafeClickListener(this.checkMark4, this.clickListener4);
            ViewStateUtils.setSafeClickListener(this.checkMark5, this.clickListener5);
            ViewStateUtils.setSafeClickListener(this.checkMark6, this.clickListener6);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops earlier bits, which loses nothing because 0x4 already covers
            // all the work in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
