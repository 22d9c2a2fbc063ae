/*
 * Binds a two-row panel to the observable fields of a handler set through setFontHandler. The
 * panel has a divider whose colour follows a night-mode flag, a subtitle text, a title text
 * carrying an icon drawable, and two clickable rows. Changes arrive through listeners registered
 * in executeBindings and land in onFieldChange, which ORs a bit into mDirtyFlags. The library then
 * reruns executeBindings, which reads and clears those flags and updates only the views whose bits
 * are set. Clicks reach onClick with an id that picks which handler method runs, and the handler
 * is read at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import adapters.BackgroundBindingAdapter;
import adapters.ColorAdapter;
import adapters.TextBindingAdapter;
import app.databinding3.ViewStateUtils;
import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import binding.BR;

public class FillShellBindingImpl extends FontStyleBaseBinding implements ViewClickListener.ClickHandler {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 6 to 11 of the 12-slot array returned by mapBindings. The other six
     * slots hold the views the layout tagged for binding.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 6);
        sViewsWithIds.put(R.id.phone, 7);
        sViewsWithIds.put(R.id.take_photo_icon, 8);
        sViewsWithIds.put(R.id.take_photo_content, 9);
        sViewsWithIds.put(R.id.select_photo_icon, 10);
        sViewsWithIds.put(R.id.select_photo_content, 11);
    }
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public FillShellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns the 12 views by slot. The private
        // constructor then casts each slot to the type the base class expects, so a layout change
        // that alters a view's type fails there with a ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FillShellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields tracked, matching local ids 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            );
        // Clears the binding tags the layout placed on the bound views, leaving those tags free
        // once mapping is done.
        this.fontRoot.setTag(null);
        this.fontRowA.setTag(null);
        this.fontDivider.setTag(null);
        this.fontStyleText.setTag(null);
        this.fontColorText.setTag(null);
        this.fontRowB.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ViewClickListener(this, 1);
        // onClick routes id 1 to scanPicture and id 2 to addPicture. executeBindings attaches this
        // listener to fontRowA and the id 1 listener to fontRowB.
        mCallback3 = new ViewClickListener(this, 2);
        // Replaces the all-ones initial flags with just the invalidate-all bit, which still
        // selects every block in executeBindings, then schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked because flags are set from observable callbacks and setters as well as cleared by
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids here must match the first argument of each updateRegistration call in
        // executeBindings. Any other id is ignored and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNightMode((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelDesc((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIcon((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNightMode(androidx.databinding.ObservableBoolean ViewModelNightMode, int fieldId) {
        // Only a whole-value change (BR._all) marks the night-mode bit, and returning true tells
        // the library a rebind is needed. The three handlers below follow the same pattern with
        // bits 0x2, 0x4 and 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDesc(androidx.databinding.ObservableField<java.lang.String> ViewModelDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcon(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ViewModelIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFontHandler(editor.text.AddPictureViewModel FontHandler) {
        // Setting the handler marks bit 0x10, which is part of all four group masks in
        // executeBindings, so every field is re-read and re-registered against the new handler's
        // observables. A null handler leaves each registration null, the texts and icon null, and
        // night mode false.
        this.fontHandler = FontHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that fontHandler changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.fontHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags under the lock, so a change arriving mid-pass sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean ViewModelNightMode = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ViewModelIcon = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelTitle = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelDesc = null;
        editor.text.AddPictureViewModel fontHandler = this.fontHandler;
        java.lang.String fontHandlerTitleGet = null;
        java.lang.String fontHandlerSubtitleGet = null;
        android.graphics.drawable.Drawable fontHandlerIconGet = null;
        boolean fontHandlerNightModeGet = false;
        // divider color resolved from the night mode flag
        int fontDividerAndroidColorViewModelNightModeGetColorViewModelNightModeGetViewDataBindingVImpl45ViewModelNightModeGetR_colorPhone_home_item_divide_color_night = 0;

        // 0x3f covers bits 0 to 5, and each group below tests its own bit plus 0x10 and 0x20.
        // Example: a title change sets 0x8; 0x8 & 0x38 is non-zero while 0x8 & 0x31, 0x32 and 0x34
        // are all zero, so only the title is re-read and reset.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {
                        ViewModelNightMode = (fontHandler != null) ? fontHandler.nightMode : null;
                // Moves the slot 0 listener to the current observable, dropping any listener on a
                // previous one, so later changes route back through onFieldChange case 0.
                updateRegistration(0, ViewModelNightMode);
                        if (ViewModelNightMode != null) {
                            fontHandlerNightModeGet = ViewModelNightMode.get();
                        }
                if((dirtyFlags & 0x31L) != 0) {
                    if(fontHandlerNightModeGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                        // Picks the night or day divider colour resource from the flag. With no
                        // handler or no observable the flag stays false, so the day colour is
                        // used.
                        fontDividerAndroidColorViewModelNightModeGetColorViewModelNightModeGetViewDataBindingVImpl45ViewModelNightModeGetR_colorPhone_home_item_divide_color_night = getColorFromResource(this.fontDivider, fontHandlerNightModeGet ? R.color.phone_home_item_divide_color_night : R.color.phone_home_item_divide_color);
                    }


            if ((dirtyFlags & 0x32L) != 0) {

                        ViewModelDesc = (fontHandler != null) ? fontHandler.subtitle : null;
                updateRegistration(1, ViewModelDesc);
                        if (ViewModelDesc != null) {
                            fontHandlerSubtitleGet = ViewModelDesc.get();
                        }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                        ViewModelIcon = (fontHandler != null) ? fontHandler.icon : null;
                updateRegistration(2, ViewModelIcon);
                        if (ViewModelIcon != null) {
                            fontHandlerIconGet = ViewModelIcon.get();
                        }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                        ViewModelTitle = (fontHandler != null) ? fontHandler.title : null;
                updateRegistration(3, ViewModelTitle);
                        if (ViewModelTitle != null) {
                            fontHandlerTitleGet = ViewModelTitle.get();
                        }
            }
        }
        // The click listeners depend only on the invalidate-all bit, so they are set after
        // invalidateAll. They need no rebinding when the handler changes, because onClick reads
        // fontHandler at click time.
        if ((dirtyFlags & 0x20L) != 0) {

            ViewStateUtils.setSafeClickListener(this.fontRowA, mCallback3);
            ViewStateUtils.setSafeClickListener(this.fontRowB, mCallback2);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Converts the resolved colour int to a drawable and sets it as the divider's
            // background.
            BackgroundBindingAdapter.setBackground(this.fontDivider, ColorAdapter.convertColorToDrawable(fontDividerAndroidColorViewModelNightModeGetColorViewModelNightModeGetViewDataBindingVImpl45ViewModelNightModeGetR_colorPhone_home_item_divide_color_night));
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextBindingAdapter.setText(this.fontStyleText, fontHandlerSubtitleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // fontColorText receives both the icon drawable here and the title text below, each
            // under its own bit, so either can change without resetting the other.
            TextBindingAdapter.setDrawable(this.fontColorText, fontHandlerIconGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextBindingAdapter.setText(this.fontColorText, fontHandlerTitleGet);
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        editor.text.AddPictureViewModel fontHandler = this.fontHandler;
        boolean fontHandlerJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {

                // A click before any handler is set, or after it is set to null, does nothing.
                fontHandlerJavaLangObjectNull = (fontHandler) != (null);
                if (fontHandlerJavaLangObjectNull) {



                    fontHandler.scanPicture(callbackArg_0);
                }
                break;
            }
            case 2: {

                fontHandlerJavaLangObjectNull = (fontHandler) != (null);
                if (fontHandlerJavaLangObjectNull) {
                    fontHandler.addPicture(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nightMode
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): icon
        flag 3 (0x8L): title
        flag 4 (0x10L): fontHandler
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): nightMode is false
        flag 7 (0x80L): nightMode is true
    */
}
