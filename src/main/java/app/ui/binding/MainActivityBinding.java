/*
 * Binds the main screen to a MainPresenter: it shows or hides the floating action button from the
 * presenter's observable loading flag and routes five clickable views to presenter methods. A
 * presenter change or a loading change sets a bit in mDirtyFlags and leads to a rebind.
 * executeBindings then takes and clears the bits under the lock, re-reads the loading value and
 * writes the visibility. Click listeners are installed only on a full rebind and look the
 * presenter up when clicked, so they serve whichever presenter is current.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.share.common.view.FlowScrollView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRedDotView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.main.MainFeedbackView;
import com.ixveno.pdf.editor.ui.main.MainPresenter;
import com.ixveno.pdf.editor.ui.widget.KSGiftView;

import app.text.ViewClickListener;

/**
 * Implements the click handler itself, so each ViewClickListener built in the constructor calls
 * back into onClick with its own number.
 */
public class MainActivityBinding extends MainActivityBindingBase implements ViewClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views in slots 0 to 5 have no entry here. mapBindings finds them by their binding tags
     * instead, and the constructor then clears those tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.gift_view, 8);
        sViewsWithIds.put(R.id.feedback_scroll_view, 9);
        sViewsWithIds.put(R.id.v_space, 10);
        sViewsWithIds.put(R.id.collapsing_toolbar, 11);
        sViewsWithIds.put(R.id.feedback_view, 12);
        sViewsWithIds.put(R.id.red_dot, 13);
        sViewsWithIds.put(R.id.tab_layout, 14);
        sViewsWithIds.put(R.id.closeIcon, 15);
        sViewsWithIds.put(R.id.view_pager, 16);
        sViewsWithIds.put(R.id.fab, 17);
        sViewsWithIds.put(R.id.iv_crown, 18);
        sViewsWithIds.put(R.id.iv_head, 19);
        sViewsWithIds.put(R.id.lottie_animation_view, 20);
    }

    // 0x1: loading flag changed, 0x2: presenter changed, 0x4: full rebind (click listeners)
    private long mDirtyFlags = -1L;
    /**
     * One listener per clickable view, each built with the number that selects its case in
     * onClick.
     */
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener5;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final KSRippleImageView rippleView;

    public MainActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Slot count 21 covers slots 0 to 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onBooleanChanged((ObservableBoolean) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Only field id 0 sets bit 0x1 and returns true, which makes the framework schedule a rebind;
     * any other field id returns false.
     */
    private boolean onBooleanChanged(ObservableBoolean boolean_, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the presenter in the base field and sets bit 0x2. After notifying property listeners,
     * it requests a rebind so the next pass reads loading from the new presenter.
     */
    @Override
    public void setPresenter(MainPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * Receives the number each listener was built with: 1 calls onSearchClick, 2 and 3 onMeClick,
     * 4 onNotifyClick, 5 onNewPdfClick. With no presenter set, a click does nothing.
     */
    @Override
    public final void onClick(int viewId, View view) {
        switch (viewId) {
            case 2: {
                MainPresenter presenter = this.presenter;
                boolean viewModelNotNull = (presenter != null);
                if (viewModelNotNull) {
                    presenter.onMeClick(view);
                }
                break;
            }
            case 1: {
                MainPresenter presenter = this.presenter;
                boolean viewModelNotNull = (presenter != null);
                if (viewModelNotNull) {
                    presenter.onSearchClick(view);
                }
                break;
            }
            case 3: {
                MainPresenter presenter = this.presenter;
                boolean viewModelNotNull = (presenter != null);
                if (viewModelNotNull) {
                    presenter.onMeClick(view);
                }
                break;
            }
            case 5: {
                MainPresenter presenter = this.presenter;
                boolean viewModelNotNull = (presenter != null);
                if (viewModelNotNull) {
                    presenter.onNewPdfClick(view);
                }
                break;
            }
            case 4: {
                MainPresenter presenter = this.presenter;
                boolean viewModelNotNull = (presenter != null);
                if (viewModelNotNull) {
                    presenter.onNotifyClick(view);
                }
                break;
            }
        }
    }

    /**
     * Copies and zeroes mDirtyFlags inside the lock, so a change that arrives during the pass sets
     * fresh bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cancelOff = 0;
        ObservableBoolean booleanLoading2 = null;
        MainPresenter viewModel = this.presenter;
        // Mask 0x7 covers the loading, presenter and full-rebind bits, so any of them re-reads
        // loading and recomputes the button's visibility.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.loading
            booleanLoading2 = (viewModel) != null ? viewModel.loading : null;
            // Registers the current loading observable in slot 0 so its changes reach
            // onFieldChange. Passing null when there is no presenter leaves slot 0 with nothing
            // registered.
            updateRegistration(0, booleanLoading2);


            // Defaults to false, so a missing presenter or loading observable gives
            // View.INVISIBLE.
            boolean booleanLoading = false;
            if (booleanLoading2 != null) {
                // read viewModel.loading.get()
                booleanLoading = booleanLoading2.get();
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(booleanLoading) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.loading.get() ? View.VISIBLE : View.INVISIBLE
                cancelOff = ((booleanLoading) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // Only a full rebind, bit 0x4 from invalidateAll, attaches listeners. setPresenter's 0x2
        // skips this block, and no reattachment is needed because each listener reads the
        // presenter at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            app.databinding3.ViewStateUtils.setSafeClickListener(this.fab, this.clickListener5);
            app.databinding3.ViewStateUtils.setSafeClickListener(this.rippleView, this.clickListener1);
            app.databinding3.ViewStateUtils.setSafeClickListener(this.rippleImage, this.clickListener2);
            app.databinding3.ViewStateUtils.setSafeClickListener(this.headSymbol, this.clickListener3);
            app.databinding3.ViewStateUtils.setSafeClickListener(this.closeIcon, this.clickListener4);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: loading true gives View.VISIBLE; loading false, or no presenter, gives
            // View.INVISIBLE, which keeps the button's layout space.
            this.fab.setVisibility(cancelOff);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the flags with 0x4 alone; since 0x7 includes 0x4, the next pass also re-reads
     * loading.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private MainActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, the single observable slot 0 used for loading. The
        // views follow the base's parameter order, not slot order.
        super(bindingComponent, root, 1
            , (FloatingActionButton) bindings[5]
            , (CollapsingToolbarLayout) bindings[11]
            , (MainFeedbackView) bindings[17]
            , (FlowScrollView) bindings[12]
            , (ImageView) bindings[9]
            , (KSRedDotView) bindings[15]
            , (LinearLayoutCompat) bindings[13]
            , (TabLayout) bindings[14]
            , (TextView) bindings[7]
            , (Toolbar) bindings[6]
            , (KSRippleImageView) bindings[2]
            , (HeadSymbolView) bindings[3]
            , (KSGiftView) bindings[8]
            , (Space) bindings[10]
            , (ImageView) bindings[4]
            , (ViewPager2) bindings[16]
            , (ImageView) bindings[18]
            , (ImageView) bindings[19]
            , (com.airbnb.lottie.LottieAnimationView) bindings[20]
            );
        this.fab.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // rippleView (slot 1) is kept privately and opens search, while rippleImage (slot 2) from
        // the base opens the me action.
        this.rippleView = (KSRippleImageView) bindings[1];
        this.rippleView.setTag(null);
        this.rippleImage.setTag(null);
        this.headSymbol.setTag(null);
        this.closeIcon.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener4 = new ViewClickListener(this, 4);
        this.clickListener2 = new ViewClickListener(this, 2);
        this.clickListener5 = new ViewClickListener(this, 5);
        this.clickListener3 = new ViewClickListener(this, 3);
        this.clickListener1 = new ViewClickListener(this, 1);
        // Called after all listeners exist, so the full pass it schedules has them to attach.
        invalidateAll();
    }

}
