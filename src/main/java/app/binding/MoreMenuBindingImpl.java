/*
 * Binds a MoreViewModel, held in the inherited handler field, to a scrollable menu layout. The
 * constructor locates the views, builds fourteen ViewClickListeners whose numeric ids route every
 * click into onClick, and schedules a first bind. Five observables read from the handler
 * (fileName, fileInfo, editableVisible, starText and nightMode) drive three label texts, the
 * set-password row's visibility and two divider backgrounds. The mDirtyFlags bitmask is the shared
 * state. Change callbacks and setHandler set bits under a lock, and executeBindings snapshots and
 * clears the mask, then updates only the views whose bits are set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.BackgroundBindingAdapter;
import adapters.ColorAdapter;
import adapters.TextBindingAdapter;
import binding.BR;
import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.more.MoreViewModel;
import app.databinding3.ViewStateUtils;

/**
 * Implementing ViewClickListener.ClickHandler lets each listener built in the constructor call
 * back into onClick with its own id.
 */
public class MoreMenuBindingImpl extends MoreMenuBinding implements ViewClickListener.ClickHandler {

    /**
     * The layout has no included layouts, so null is handed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots 20–45 of the bindings array that mapBindings fills; the
     * constructor reads views from slots 0–19 as well as from these.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.icon, 20);
        sViewsWithIds.put(R.id.content_content, 21);
        sViewsWithIds.put(R.id.share_content, 22);
        sViewsWithIds.put(R.id.renameLayout, 23);
        sViewsWithIds.put(R.id.thumbnail_content, 24);
        sViewsWithIds.put(R.id.infoLayout, 25);
        sViewsWithIds.put(R.id.save_content, 26);
        sViewsWithIds.put(R.id.merge_icon, 27);
        sViewsWithIds.put(R.id.merge_content, 28);
        sViewsWithIds.put(R.id.extract_icon, 29);
        sViewsWithIds.put(R.id.split_content, 30);
        sViewsWithIds.put(R.id.compress_icon, 31);
        sViewsWithIds.put(R.id.compress_content, 32);
        sViewsWithIds.put(R.id.print_icon, 33);
        sViewsWithIds.put(R.id.recent_layout, 34);
        sViewsWithIds.put(R.id.add_bookmark_icon, 35);
        sViewsWithIds.put(R.id.add_bookmark_content, 36);
        sViewsWithIds.put(R.id.set_password_icon, 37);
        sViewsWithIds.put(R.id.set_password_content, 38);
        sViewsWithIds.put(R.id.originze_pages_icon, 39);
        sViewsWithIds.put(R.id.originze_pages_content, 40);
        sViewsWithIds.put(R.id.annotation_icon, 41);
        sViewsWithIds.put(R.id.annotation_content, 42);
        sViewsWithIds.put(R.id.image_star, 43);
        sViewsWithIds.put(R.id.file_info_icon, 44);
        sViewsWithIds.put(R.id.file_info_content, 45);
    }
    // views
    private final LinearLayoutCompat extractLayout;
    private final LinearLayoutCompat compressLayout;
    private final LinearLayoutCompat printLayout;
    private final LinearLayoutCompat addBookmarkLayout;
    private final LinearLayoutCompat setPasswordLayout;
    private final LinearLayoutCompat organizePagesLayout;
    private final LinearLayoutCompat annotationLayout;
    private final LinearLayoutCompat starLayout;
    private final LinearLayoutCompat fileInfoLayout;
    private final View firstDivider;
    private final View secondDivider;
    private final LinearLayoutCompat mergeLayout;
    // listeners
    private final View.OnClickListener annotationClickListener;
    private final View.OnClickListener printClickListener;
    private final View.OnClickListener thumbnailClickListener;
    private final View.OnClickListener contentClickListener;
    private final View.OnClickListener addBookmarkClickListener;
    private final View.OnClickListener saveAsClickListener;
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener setPasswordClickListener;
    private final View.OnClickListener mergeClickListener;
    private final View.OnClickListener starClickListener;
    private final View.OnClickListener organizePagesClickListener;
    private final View.OnClickListener compressClickListener;
    private final View.OnClickListener extractClickListener;
    private final View.OnClickListener fileInfoClickListener;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeLabel((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        // Only a whole-object change (BR._all) marks slot 0, fileName, dirty with 0x1.
        // Returning true asks for a rebind; false leaves the binding untouched.
        if (fieldId == BR._all) {
            // The lock matters because a change can arrive while executeBindings is reading and
            // clearing the same mask.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 1, handler.fileInfo, and sets bit 0x2, which later refreshes secondLabel.
     */
    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 4, handler.nightMode, and sets bit 0x10, which recolors both dividers.
     */
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 2, handler.editableVisible, and sets bit 0x4, which recomputes the set-password
     * row's visibility.
     */
    private boolean onChangeSelected(ObservableBoolean Selected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 3, handler.starText, and sets bit 0x8, which refreshes tenthLabel.
     */
    private boolean onChangeLabel(ObservableField<String> Label, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x40
     * before any bind runs.
     */
    private long mDirtyFlags = -1L;
    public MoreMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 46 is the size of the bindings array, covering slots 0–45 used by the constructor and
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private MoreMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots (0–4); it must grow if another observable is
        // registered. Each cast reads a fixed index, so a wrong index fails with
        // ClassCastException at construction.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[44]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (android.widget.ImageView) bindings[43]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Each located view has its tag reset to null once it has been found, before the root is
        // tagged with this binding.
        this.firstActionIcon.setTag(null);
        this.extractLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[10];
        this.extractLayout.setTag(null);
        this.compressLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[11];
        this.compressLayout.setTag(null);
        this.printLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[12];
        this.printLayout.setTag(null);
        this.addBookmarkLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[13];
        this.addBookmarkLayout.setTag(null);
        this.setPasswordLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[14];
        this.setPasswordLayout.setTag(null);
        this.organizePagesLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[15];
        this.organizePagesLayout.setTag(null);
        this.annotationLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[16];
        this.annotationLayout.setTag(null);
        this.starLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[17];
        this.starLayout.setTag(null);
        this.fileInfoLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[19];
        this.fileInfoLayout.setTag(null);
        this.firstDivider = (android.view.View) bindings[3];
        this.firstDivider.setTag(null);
        this.secondDivider = (android.view.View) bindings[8];
        this.secondDivider.setTag(null);
        this.mergeLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[9];
        this.mergeLayout.setTag(null);
        this.fourthActionIcon.setTag(null);
        this.scrollView.setTag(null);
        this.secondActionIcon.setTag(null);
        this.tenthLabel.setTag(null);
        this.thirdActionIcon.setTag(null);
        this.secondLabel.setTag(null);
        this.firstLabel.setTag(null);
        // Associates this binding with the root view so it can later be looked up from that view.
        setRootTag(root);
        // The second argument is the id that onClick switches on. These ids must stay in step with
        // its case labels, for example 12 here matches case 12, which calls onAnnotationListClick.
        this.annotationClickListener = new ViewClickListener(this, 12);
        this.printClickListener = new ViewClickListener(this, 8);
        this.thumbnailClickListener = new ViewClickListener(this, 3);
        this.contentClickListener = new ViewClickListener(this, 1);
        this.addBookmarkClickListener = new ViewClickListener(this, 9);
        this.saveAsClickListener = new ViewClickListener(this, 4);
        this.shareClickListener = new ViewClickListener(this, 2);
        this.setPasswordClickListener = new ViewClickListener(this, 10);
        this.mergeClickListener = new ViewClickListener(this, 5);
        this.starClickListener = new ViewClickListener(this, 13);
        this.organizePagesClickListener = new ViewClickListener(this, 11);
        this.compressClickListener = new ViewClickListener(this, 7);
        this.extractClickListener = new ViewClickListener(this, 6);
        this.fileInfoClickListener = new ViewClickListener(this, 14);
        // The first bind carries only bit 0x40, yet every section mask in executeBindings includes
        // 0x40, so all views are filled and all listeners attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment, not OR, because 0x40 alone already selects every update, so any other
            // pending bits add nothing.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(MoreViewModel Handler) {
        // The field is stored before the dirty bit is set, so the next executeBindings reads the
        // new handler.
        this.handler = Handler;
        synchronized(this) {
            // Bit 0x20 is part of all five section masks (0x61, 0x62, 0x64, 0x68 and 0x70), so a
            // new handler re-reads every observable. It is not 0x40, so listeners are not
            // reattached; they fetch the handler at click time anyway.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock. A change that lands during the rest of the method
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String handlerFileNameGet = null;
        boolean handlerEditableVisibleGet = false;
        java.lang.String handlerFileInfoGet = null;
        int handlerEditableVisibleViewVisibleViewGone = 0;
        ObservableBoolean handlerNightMode = null;
        ObservableField<String> handlerFileName = null;
        ObservableBoolean handlerEditableVisible = null;
        boolean handlerNightModeGet = false;
        int handlerNightModeFirstDividerColor = 0;
        int handlerNightModeSecondDividerColor = 0;
        java.lang.String handlerStarTextGet = null;
        ObservableField<String> handlerStarText = null;
        ObservableField<String> handlerFileInfo = null;
        // A local copy keeps one handler for the whole pass even if setHandler runs concurrently.
        MoreViewModel handler = this.handler;

        // 0x7f covers bits 0–6. Only these bits require reading observables; higher bits are set
        // locally below.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is 0x40|0x20|0x1, meaning a full invalidation, a new handler, or a fileName
            // change. For example, after setHandler the mask holds 0x20, and 0x20 & 0x61 = 0x20,
            // so the name is re-read.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (handler != null) {
                        // read handler.fileName
                        handlerFileName = handler.getFileName();
                    }
                    // This runs even when the handler or its field is null, so slot 0 stops
                    // observing the previous object and its later changes no longer mark bit 0x1.
                    updateRegistration(0, handlerFileName);


                    if (handlerFileName != null) {
                        // read handler.fileName.get()
                        handlerFileNameGet = handlerFileName.get();
                    }
            }
            // 0x62 combines full invalidation, a new handler and a fileInfo change (0x2). A null
            // handler leaves the text null.
            if ((dirtyFlags & 0x62L) != 0) {
                    if (handler != null) {
                        // read handler.fileInfo
                        handlerFileInfo = handler.getFileInfo();
                    }
                    updateRegistration(1, handlerFileInfo);


                    if (handlerFileInfo != null) {
                        // read handler.fileInfo.get()
                        handlerFileInfoGet = handlerFileInfo.get();
                    }
            }
            // 0x64 adds the editableVisible bit 0x4. A null handler or null observable leaves the
            // value false, which yields View.GONE.
            if ((dirtyFlags & 0x64L) != 0) {
                    if (handler != null) {
                        // read handler.editableVisible
                        handlerEditableVisible = handler.getEditableVisible();
                    }
                    updateRegistration(2, handlerEditableVisible);


                    if (handlerEditableVisible != null) {
                        // read handler.editableVisible.get()
                        handlerEditableVisibleGet = handlerEditableVisible.get();
                    }
                if((dirtyFlags & 0x64L) != 0) {
                    if(handlerEditableVisibleGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read handler.editableVisible.get() ? View.VISIBLE : View.GONE
                    handlerEditableVisibleViewVisibleViewGone = ((handlerEditableVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // 0x68 adds the starText bit 0x8. The text stays null when either the handler or the
            // observable is null.
            if ((dirtyFlags & 0x68L) != 0) {
                    if (handler != null) {
                        // read handler.starText
                        handlerStarText = handler.getStarText();
                    }
                    updateRegistration(3, handlerStarText);


                    if (handlerStarText != null) {
                        // read handler.starText.get()
                        handlerStarTextGet = handlerStarText.get();
                    }
            }
            // 0x70 adds the nightMode bit 0x10. A missing handler counts as false, so the
            // non-night divider color is used.
            if ((dirtyFlags & 0x70L) != 0) {
                    if (handler != null) {
                        // read handler.nightMode
                        handlerNightMode = handler.getNightMode();
                    }
                    updateRegistration(4, handlerNightMode);


                    if (handlerNightMode != null) {
                        // read handler.nightMode.get()
                        handlerNightModeGet = handlerNightMode.get();
                    }
                if((dirtyFlags & 0x70L) != 0) {
                    if(handlerNightModeGet) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read handler.nightMode.get() ? @color/phone_home_item_divide_color_night : @color/phone_home_item_divide_color
                    handlerNightModeFirstDividerColor = getColorFromResource(this.firstDivider, ((handlerNightModeGet) ? (R.color.phone_home_item_divide_color_night) : (R.color.phone_home_item_divide_color)));
                    // This makes the same resource choice as the first divider, resolved through
                    // the second divider's own view.
                    handlerNightModeSecondDividerColor = getColorFromResource(this.secondDivider, ((handlerNightModeGet) ? (R.color.phone_home_item_divide_color_night) : (R.color.phone_home_item_divide_color)));
            }
        }

        // Only a full invalidation attaches listeners. A handler swap alone leaves the existing
        // listeners in place.
        if ((dirtyFlags & 0x40L) != 0) {

            ViewStateUtils.setSafeClickListener(this.firstActionIcon, this.contentClickListener);
            ViewStateUtils.setSafeClickListener(this.extractLayout, this.extractClickListener);
            ViewStateUtils.setSafeClickListener(this.compressLayout, this.compressClickListener);
            ViewStateUtils.setSafeClickListener(this.printLayout, this.printClickListener);
            ViewStateUtils.setSafeClickListener(this.addBookmarkLayout, this.addBookmarkClickListener);
            ViewStateUtils.setSafeClickListener(this.setPasswordLayout, this.setPasswordClickListener);
            ViewStateUtils.setSafeClickListener(this.organizePagesLayout, this.organizePagesClickListener);
            ViewStateUtils.setSafeClickListener(this.annotationLayout, this.annotationClickListener);
            ViewStateUtils.setSafeClickListener(this.starLayout, this.starClickListener);
            ViewStateUtils.setSafeClickListener(this.fileInfoLayout, this.fileInfoClickListener);
            ViewStateUtils.setSafeClickListener(this.mergeLayout, this.mergeClickListener);
            ViewStateUtils.setSafeClickListener(this.fourthActionIcon, this.saveAsClickListener);
            ViewStateUtils.setSafeClickListener(this.secondActionIcon, this.shareClickListener);
            ViewStateUtils.setSafeClickListener(this.thirdActionIcon, this.thumbnailClickListener);
        }
        // A GONE row takes no clicks, so case 10 in onClick is reachable only while
        // editableVisible is true.
        if ((dirtyFlags & 0x64L) != 0) {

            this.setPasswordLayout.setVisibility(handlerEditableVisibleViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Each resolved color goes through ColorAdapter.convertColorToDrawable before it is
            // set as the divider background.
            BackgroundBindingAdapter.setBackground(this.firstDivider, ColorAdapter.convertColorToDrawable(handlerNightModeFirstDividerColor));
            BackgroundBindingAdapter.setBackground(this.secondDivider, ColorAdapter.convertColorToDrawable(handlerNightModeSecondDividerColor));
        }
        // The text may be null when no handler or observable is present.
        if ((dirtyFlags & 0x68L) != 0) {

            TextBindingAdapter.setText(this.tenthLabel, handlerStarTextGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Same masks as the fileInfo read above, so text and observation change together.
            TextBindingAdapter.setText(this.secondLabel, handlerFileInfoGet);
        }
        // Bit 0x1 comes from slot 0 through onChangeTitle, or from a full invalidation or a new
        // handler.
        if ((dirtyFlags & 0x61L) != 0) {

            TextBindingAdapter.setText(this.firstLabel, handlerFileNameGet);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // The handler is read at click time, so a click after setHandler reaches the new model
        // without a rebind. An id with no case does nothing.
        switch(sourceId) {
            // Id 12 belongs to annotationLayout. With no handler set, the click is dropped
            // silently, as in every case below.
            case 12: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onAnnotationListClick(callbackArg_0);
                }
                break;
            }
            // Id 8 comes from printLayout.
            case 8: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onPrintClick(callbackArg_0);
                }
                break;
            }
            // Id 3 comes from thirdActionIcon.
            case 3: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onThumbnailClick(callbackArg_0);
                }
                break;
            }
            // Id 1 comes from firstActionIcon.
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onContentClick(callbackArg_0);
                }
                break;
            }
            // Id 9 comes from addBookmarkLayout.
            case 9: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onAddBookmarkClick(callbackArg_0);
                }
                break;
            }
            // Id 4 comes from fourthActionIcon and calls onSaveAsClick.
            case 4: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onSaveAsClick(callbackArg_0);
                }
                break;
            }
            // Id 2 comes from secondActionIcon.
            case 2: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onShareClick(callbackArg_0);
                }
                break;
            }
            // Id 10 comes from setPasswordLayout, whose visibility depends on editableVisible.
            case 10: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onSetPasswordClick(callbackArg_0);
                }
                break;
            }
            // Id 5 comes from mergeLayout.
            case 5: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onMergeClick(callbackArg_0);
                }
                break;
            }
            // Id 13 comes from starLayout.
            case 13: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onStarClick(callbackArg_0);
                }
                break;
            }
            // Id 11 comes from organizePagesLayout.
            case 11: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onOrganizePagesClick(callbackArg_0);
                }
                break;
            }
            // Id 7 comes from compressLayout.
            case 7: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onCompressClick(callbackArg_0);
                }
                break;
            }
            // Id 6 comes from extractLayout.
            case 6: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onExtractClick(callbackArg_0);
                }
                break;
            }
            // Id 14 comes from fileInfoLayout.
            case 14: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                MoreViewModel handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    // The clicked view itself is passed on, so the handler can use it, for example
                    // as a position to show something at.
                    handler.onFileInfoClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): handler.fileName
        flag 1 (0x2L): handler.fileInfo
        flag 2 (0x4L): handler.editableVisible
        flag 3 (0x8L): handler.starText
        flag 4 (0x10L): handler.nightMode
        flag 5 (0x20L): handler
        flag 6 (0x40L): null
        flag 7 (0x80L): handler.nightMode.get() is false
        flag 8 (0x100L): handler.nightMode.get() is true
        flag 9 (0x200L): handler.editableVisible.get() is false
        flag 10 (0x400L): handler.editableVisible.get() is true
        flag 11 (0x800L): handler.nightMode.get() is false
        flag 12 (0x1000L): handler.nightMode.get() is true
    flag mapping end*/
}
