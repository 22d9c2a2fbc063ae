/*
 * Binds a page-number preview bar to a PicOutputViewModel, enabling or dimming both arrows
 * according to the handler's pagePicChecked flag. Changes arrive in two ways. setPageHandler()
 * marks bit 0x2, and a change of the observed ObservableBoolean reaches onFieldChange() as local
 * field 0 and marks bit 0x1. Either path, or invalidateAll(), leads to executeBindings(). It takes
 * and clears the flags under the lock, rereads the flag and registers it again so later changes
 * keep arriving.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import binding.BR;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;
import app.ui.PicOutputViewModel;
import app.databinding3.ViewStateUtils;

public class PreviewPageNumBinding extends PreviewBarBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the tv_pagenum view to slot 3 of the array that mapBindings() fills; slots 0 to 2 hold
     * the container and arrows, whose binding tags the constructor clears.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_pagenum, 3);
    }

    /**
     * Bits: 0x1 pageFlag, 0x2 pageHandler, 0x4 full rebind. It starts at -1, and the constructor's
     * invalidateAll() call replaces it with 0x4.
     */
    private long dirtyFlags = -1;

    public PreviewPageNumBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings() for 4 slots, one more than the highest index used, which is 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }

    private PreviewPageNumBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (KImageView) bindings[1]
                , (KImageView) bindings[2]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[3]
        );
        // Clears the tags the binding used to locate these three views; pageNumText, found by id,
        // is not touched.
        this.leftArrow.setTag(null);
        this.rightArrow.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        switch (localFieldId) {
            case 0:
                return onVisibleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onVisibleChanged(ObservableBoolean value, int fieldId) {
        // ObservableBoolean reports a change with field id BR._all, so only that id sets bit 0x1.
        // Returning true lets the base request a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 falls inside mask 0x7, so a new handler, null included, makes the next pass reread
     * pagePicChecked and register it again.
     */
    @Override
    public void setPageHandler(PicOutputViewModel vm) {
        this.pageHandler = vm;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pageHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean pageFlagNegated = false;
        PicOutputViewModel pageHandler = this.pageHandler;

        ObservableBoolean pageHandlerPageFlag = null;
        // Mask 0x7 covers all three bits, so any change reruns the read. Example: pagePicChecked
        // true gives pageFlagNegated false, and both arrows are disabled. A null handler or flag
        // counts as false, so the arrows are enabled.
        if ((dirtyFlags & 0x7L) != 0) {

            if (pageHandler != null) {
                // read pageHandler.pagePicChecked
                pageHandlerPageFlag = pageHandler.pagePicChecked;
            }
            // Registering under local field 0 routes later changes of this flag to onFieldChange
            // case 0; passing null when there is no handler drops the earlier registration.
            updateRegistration(0, pageHandlerPageFlag);

            boolean pageHandlerPageFlagGet = pageHandlerPageFlag != null ? pageHandlerPageFlag.get() : false;


            pageFlagNegated = !pageHandlerPageFlagGet;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewStateUtils.setEnabledWithAlpha(this.leftArrow, pageFlagNegated);
            ViewStateUtils.setEnabledWithAlpha(this.rightArrow, pageFlagNegated);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs; 0x4 alone satisfies the 0x7 mask in executeBindings().
            dirtyFlags = 0x4L;
        }
        requestRebind();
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
}
