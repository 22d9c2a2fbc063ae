/*
 * Binds a home tools layout to a ToolActionViewModel through nine RelativeLayout tiles, each given
 * a ViewClickListener numbered 1 to 9. onClick maps that number to one action: 1 annotate, 2 edit,
 * 3 convert, 4 fill, 5 sign, 6 organize, 7 merge, 8 extract, 9 compress. The constructor maps the
 * layout into a 27-slot array and passes the ID-located views in slots 10 to 26 to the superclass.
 * It keeps the tagged tiles from slots 1 to 9, creates the listeners and ends with invalidateAll
 * so the first executeBindings attaches them. The view model is read only when a click arrives.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

import app.databinding3.ViewStateUtils;
import app.editor.ToolActionViewModel;
import binding.BR;
import app.text.ViewClickListener;

public class HomeToolsBinding extends ItemInfoBinding implements ViewClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds;

    static {
        // Values are bindings-array slots; 0 is the root and 1 to 9 are the tagged tool tiles, so
        // ID-mapped views start at 10. A new view would take slot 27 and need a larger count in
        // the mapBindings call.
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(R.id.tool_text, 10);
        sparseViewIds.put(R.id.annotate_layout, 11);
        sparseViewIds.put(R.id.annotate_text, 12);
        sparseViewIds.put(R.id.edit_layout, 13);
        sparseViewIds.put(R.id.edit_text, 14);
        sparseViewIds.put(R.id.convert_layout, 15);
        sparseViewIds.put(R.id.convert_text, 16);
        sparseViewIds.put(R.id.fill_layout, 17);
        sparseViewIds.put(R.id.fill_text, 18);
        sparseViewIds.put(R.id.sign_layout, 19);
        sparseViewIds.put(R.id.sign_text, 20);
        sparseViewIds.put(R.id.organize_layout, 21);
        sparseViewIds.put(R.id.organize_pages_text, 22);
        sparseViewIds.put(R.id.merge_pages_text, 23);
        sparseViewIds.put(R.id.extract_pages_text, 24);
        sparseViewIds.put(R.id.compress_layout, 25);
        sparseViewIds.put(R.id.compress_text, 26);
    }
    private final View.OnClickListener clickListener9;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener5;
    private final LinearLayoutCompat root;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener8;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener4;
    private final RelativeLayout toolLayout1;
    private final View.OnClickListener clickListener3;
    private final RelativeLayout toolLayout2;
    private final RelativeLayout toolLayout3;
    private final RelativeLayout toolLayout7;
    private final RelativeLayout toolLayout8;
    private final RelativeLayout toolLayout9;
    private final RelativeLayout toolLayout4;
    private final RelativeLayout toolLayout5;
    private final RelativeLayout toolLayout6;

    // bit 0: view model changed, bit 1: full rebind requested
    private long dirtyFlags = -1;

    public HomeToolsBinding(DataBindingComponent bindingComponent, View root) {
        // 27 must be at least one more than the highest slot used below, which is 26.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, includedLayouts, sparseViewIds));
    }
    private HomeToolsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The seventeen ID-mapped views are passed in the superclass's parameter order, not slot
        // order, so swapping arguments changes which field holds which view. A localFieldCount of
        // 0 means nothing observable is registered, hence onFieldChange returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[11]
            , (AppCompatTextView) bindings[12]
            , (LinearLayout) bindings[25]
            , (AppCompatTextView) bindings[26]
            , (LinearLayout) bindings[15]
            , (AppCompatTextView) bindings[16]
            , (LinearLayout) bindings[13]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[24]
            , (LinearLayout) bindings[17]
            , (AppCompatTextView) bindings[18]
            , (AppCompatTextView) bindings[23]
            , (LinearLayout) bindings[21]
            , (AppCompatTextView) bindings[22]
            , (LinearLayout) bindings[19]
            , (AppCompatTextView) bindings[20]
            , (AppCompatTextView) bindings[10]
            );
        // Clears the tag mapBindings matched on; each of the nine tiles below gets the same
        // treatment.
        this.root = (LinearLayoutCompat) bindings[0];
        this.root.setTag(null);
        this.toolLayout1 = (RelativeLayout) bindings[1];
        this.toolLayout1.setTag(null);
        this.toolLayout2 = (RelativeLayout) bindings[2];
        this.toolLayout2.setTag(null);
        this.toolLayout3 = (RelativeLayout) bindings[3];
        this.toolLayout3.setTag(null);
        this.toolLayout4 = (RelativeLayout) bindings[4];
        this.toolLayout4.setTag(null);
        this.toolLayout5 = (RelativeLayout) bindings[5];
        this.toolLayout5.setTag(null);
        this.toolLayout6 = (RelativeLayout) bindings[6];
        this.toolLayout6.setTag(null);
        this.toolLayout7 = (RelativeLayout) bindings[7];
        this.toolLayout7.setTag(null);
        this.toolLayout8 = (RelativeLayout) bindings[8];
        this.toolLayout8.setTag(null);
        this.toolLayout9 = (RelativeLayout) bindings[9];
        this.toolLayout9.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener9 = new ViewClickListener(this, 9);
        this.clickListener7 = new ViewClickListener(this, 7);
        this.clickListener5 = new ViewClickListener(this, 5);
        this.clickListener1 = new ViewClickListener(this, 1);
        this.clickListener2 = new ViewClickListener(this, 2);
        this.clickListener8 = new ViewClickListener(this, 8);
        this.clickListener6 = new ViewClickListener(this, 6);
        this.clickListener4 = new ViewClickListener(this, 4);
        this.clickListener3 = new ViewClickListener(this, 3);
        // Runs last because the 0x2 it sets makes executeBindings read every listener field; it
        // also overwrites the initial -1.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after any setter or invalidateAll.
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
    public void setViewModel(ToolActionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings never tests 0x1, so this rebind leaves the listeners as they are;
            // the new model is picked up on the next tap.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.toolsViewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceView, View callbackArg0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ToolActionViewModel viewModel = mViewModel;



        // A click before setViewModel, or after the model is set to null, does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
                // Ids outside 1 to 9 fall through without action, and the constructor issues only
                // 1 to 9.
                switch(sourceView) {
                case 1: {
                    viewModel.onAnnotate(callbackArg0);
                    break;
                }
                case 2: {
                    viewModel.onEdit(callbackArg0);
                    break;
                }
                case 3: {
                    viewModel.onConvert(callbackArg0);
                    break;
                }
                case 4: {
                    viewModel.onFill(callbackArg0);
                    break;
                }
                case 5: {
                    viewModel.onSign(callbackArg0);
                    break;
                }
                case 6: {
                    viewModel.onOrganize(callbackArg0);
                    break;
                }
                case 7: {
                    viewModel.onMerge(callbackArg0);
                    break;
                }
                case 8: {
                    viewModel.onExtract(callbackArg0);
                    break;
                }
                case 9: {
                    viewModel.onCompress(callbackArg0);
                    break;
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a setter called mid-binding queue its bits
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind attaches listeners, and since the same listener objects are reused,
        // repeating it just reassigns them.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewStateUtils.setSafeClickListener(this.toolLayout1, this.clickListener1);
            ViewStateUtils.setSafeClickListener(this.toolLayout2, this.clickListener2);
            ViewStateUtils.setSafeClickListener(this.toolLayout3, this.clickListener3);
            ViewStateUtils.setSafeClickListener(this.toolLayout4, this.clickListener4);
            ViewStateUtils.setSafeClickListener(this.toolLayout5, this.clickListener5);
            ViewStateUtils.setSafeClickListener(this.toolLayout6, this.clickListener6);
            ViewStateUtils.setSafeClickListener(this.toolLayout7, this.clickListener7);
            ViewStateUtils.setSafeClickListener(this.toolLayout8, this.clickListener8);
            ViewStateUtils.setSafeClickListener(this.toolLayout9, this.clickListener9);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment replaces pending bits, and 0x2 alone already covers every step in
            // executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
