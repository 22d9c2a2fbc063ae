/*
 * Binds the new-feedback dialog layout to a NewFeedbackViewModel. Two of the model's observable
 * drawables become the backgrounds of the input frame and the comment input, and taps on the image
 * icon call onClearEmail on the model. setViewModel, observable changes and invalidateAll each set
 * a bit in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * under the lock and updates only the views whose bits were set. The two observables are
 * registered as local fields 0 and 1, so their later changes come back through onFieldChange.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import adapters.BackgroundBindingAdapter;

import app.text.ViewClickListener;

import com.ixveno.pdf.editor.ui.main.dialog.comment.NewFeedbackViewModel;

import app.databinding3.ViewStateUtils;
import com.ixveno.pdf.editor.R;

public class NewFeedbackBinding extends FeedbackDialogBindingBase implements ViewClickListener.ClickHandler {

    // view id -> index in the bindings array
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 are absent from this table. mapBindings finds those views (comment input, input
     * frame and image icon) by their binding tags instead, which is why the constructor clears
     * their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_layout_2, 4);
        sViewsWithIds.put(R.id.root, 5);
        sViewsWithIds.put(R.id.space, 6);
        sViewsWithIds.put(R.id.v_root, 7);
        sViewsWithIds.put(R.id.iv_img, 8);
        sViewsWithIds.put(R.id.count_text, 9);
        sViewsWithIds.put(R.id.error_text, 10);
        sViewsWithIds.put(R.id.subtitle_text_2, 11);
        sViewsWithIds.put(R.id.star_rating, 12);
        sViewsWithIds.put(R.id.bottom_spacer, 13);
        sViewsWithIds.put(R.id.iv_anim, 14);
        sViewsWithIds.put(R.id.frame, 15);
        sViewsWithIds.put(R.id.submit_text, 16);
        sViewsWithIds.put(R.id.hint_text, 17);
        sViewsWithIds.put(R.id.button_container, 18);
        sViewsWithIds.put(R.id.email_input, 19);
        sViewsWithIds.put(R.id.title_text_3, 20);
        sViewsWithIds.put(R.id.v_space, 21);
    }
    // views
    private final LinearLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback;

    public NewFeedbackBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private NewFeedbackBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 reserves room for the two observable registrations made in
        // executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.ixveno.pdf.editor.ui.main.dialog.comment.CommentStarView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[19]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[5]
            , (android.widget.Space) bindings[6]
            , (android.widget.Space) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[21]
            );
        // Clears the tags that mapBindings read to place these three views at slots 3, 2 and 1.
        this.imageIcon.setTag(null);
        this.inputFrame.setTag(null);
        this.commentInput.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ViewClickListener(this, 1);
        // Invalidate all, since we can't be sure when the variable / listener values will change.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration calls: 0 is the field read as the start
        // drawable and 1 is the end drawable.
        switch (localFieldId) {
            case 0 :
                return onChangeModelStartDrawable(((androidx.databinding.ObservableField<Drawable>) object), fieldId);
            case 1 :
                return onChangeModelEndDrawable(((androidx.databinding.ObservableField<Drawable>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeModelStartDrawable(androidx.databinding.ObservableField<Drawable> ModelStartDrawable, int fieldId) {
        // An ObservableField reports fieldId 0 when its value is replaced. Returning true asks for
        // a rebind, and the 0x1 bit limits that rebind to the start drawable branch.
        if (fieldId == 0) {
            synchronized(this) {
                    this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEndDrawable(androidx.databinding.ObservableField<Drawable> ModelEndDrawable, int fieldId) {
        // Works like the start drawable handler, but sets bit 0x2 so that only the comment input
        // background is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable NewFeedbackViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks, 0xd and 0xe, so a new model re-reads both drawables but
            // does not reinstall the click listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
                // Sets only bit 0x8, which every mask includes, so the next rebind installs the
                // click listener and re-reads both drawables.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means changes that arrive during binding
        // set new bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<Drawable> modelStartDrawable = null;
        androidx.databinding.ObservableField<Drawable> modelEndDrawable = null;
        NewFeedbackViewModel viewModel = this.viewModel;
        Drawable modelEndDrawableGet = null;
        Drawable modelStartDrawableGet = null;

        // Example: dirtyFlags 0x1 passes 0xd but not 0xe (0x1 & 0xe is 0), so only the start
        // drawable is read and applied, and the comment input keeps its background.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                    // read viewModel != null ? viewModel.startDrawable : null
                    modelStartDrawable = (viewModel != null) ? viewModel.emailIcon : null;
                    // Moves observation to whatever field the current model holds, or drops it
                    // when the model or the field is null.
                    updateRegistration(0, modelStartDrawable);
                    // read viewModel.startDrawable.get()
                    modelStartDrawableGet = (modelStartDrawable != null) ? modelStartDrawable.get() : null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    // read viewModel != null ? viewModel.endDrawable : null
                    modelEndDrawable = (viewModel != null) ? viewModel.contentIcon : null;
                    updateRegistration(1, modelEndDrawable);
                    // read viewModel.endDrawable.get()
                    modelEndDrawableGet = (modelEndDrawable != null) ? modelEndDrawable.get() : null;
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Reached only when bit 0x8 is set, so the listener is installed after construction or
            // invalidateAll, not on every model change.
            ViewStateUtils.setSafeClickListener(this.imageIcon, mCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null model or a null field leaves modelStartDrawableGet null, and that null is
            // still passed to the adapter.
            BackgroundBindingAdapter.setBackground(this.inputFrame, modelStartDrawableGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BackgroundBindingAdapter.setBackground(this.commentInput, modelEndDrawableGet);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        NewFeedbackViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is ignored because mCallback is the only listener. With no model set, a tap
        // does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onClearEmail(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.startDrawable
        flag 1 (0x2L): viewModel.endDrawable
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
