/*
 * Binds a profile screen layout to a ProfileViewModel. The constructor maps the inflated view tree
 * into an array, keeps the views it needs and schedules a full refresh; executeBindings then
 * pushes the model's three observable strings into text views and wires click handlers. A long bit
 * mask records what must be refreshed: bits 0x1, 0x2 and 0x4 are set when the account, userId and
 * nickName observables change, 0x8 when a new model is set, and 0x10 on a full invalidate. Clicks
 * reach the model either through PositionClickListener, which calls back onItemClick with a source
 * id, or through the two nested listener classes that hold the model directly.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;

import app.center.profile.ProfileViewModel;
import app.databinding3.ViewStateUtils;

import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.R;

import listener.PositionClickListener;

import binding.BR;

public class UserInfoBinding extends UserInfoActivityBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps untagged view ids to fixed slots 8 to 11 of the array filled by mapBindings, while
     * tagged views take slots 0 to 7. These numbers must stay unique and below the 12 slots
     * requested in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.ll_user_info_content, 9);
        sViewsWithIds.put(R.id.user_header, 10);
        sViewsWithIds.put(R.id.user_head_symbol, 11);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final RelativeLayout mHeaderLayout;
    @NonNull
    private final RelativeLayout mAvatarLayout;
    @NonNull
    private final TextView mNameText;
    @NonNull
    private final TextView mEmailText;
    @NonNull
    private final LinearLayout mContentLayout;
    @NonNull
    private final TextView mActionText;
    // listeners
    @Nullable
    private final View.OnClickListener mHeaderClickHandler;
    /**
     * Both position handlers are built once in the constructor: the avatar layout's handler
     * carries source id 1 and this one id 2, and onItemClick uses that id to pick the model
     * method.
     */
    @Nullable
    private final View.OnClickListener mContentClickHandler;

    /**
     * Cached between rebinds: executeBindings creates each nested listener at most once and
     * afterwards only swaps the model it points to.
     */
    @Nullable
    private UserInfoBinding.HeaderClickListener mHeaderClickListener;
    @Nullable
    private UserInfoBinding.ContentClickListener mContentClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public UserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-slot array from the tree under root using binding tags and
        // sViewsWithIds; no layouts are included, hence the null sIncludes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registration slots used by updateRegistration and
        // dispatched in onFieldChange; the five views passed here are stored by the parent class.
        super(bindingComponent, root, 3
                , (LinearLayout) bindings[9]
                , (KSToolbar) bindings[8]
                , (TextView) bindings[1]
                , (HeadSymbolView) bindings[11]
                , (ImageView) bindings[10]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clearing each tag removes the binding marker once the view has been captured in a field.
        this.mRootLayout.setTag(null);
        this.mHeaderLayout = (RelativeLayout) bindings[2];
        this.mHeaderLayout.setTag(null);
        this.mAvatarLayout = (RelativeLayout) bindings[3];
        this.mAvatarLayout.setTag(null);
        this.mNameText = (TextView) bindings[4];
        this.mNameText.setTag(null);
        this.mEmailText = (TextView) bindings[5];
        this.mEmailText.setTag(null);
        this.mContentLayout = (LinearLayout) bindings[6];
        this.mContentLayout.setTag(null);
        this.mActionText = (TextView) bindings[7];
        this.mActionText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);

        // listeners
        mHeaderClickHandler = new PositionClickListener(this, 1);
        mContentClickHandler = new PositionClickListener(this, 2);
        // Invalidate All
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int comp, Object object, int field) {
        // comp is the registration slot given to updateRegistration in executeBindings: 0 holds
        // viewModel.account, 1 viewModel.userId and 2 viewModel.nickName. Each handler sets that
        // slot's dirty bit and returns true so a rebind is scheduled; an unknown slot returns
        // false.
        if (comp == 0) {
            return onChangeViewModelTitle((ObservableField<String>)object, field);
        } else if (comp == 1) {
            return onChangeViewModelSubtitle((ObservableField<String>)object, field);
        } else if (comp == 2) {
            return onChangeViewModelAvatarUrl((ObservableField<String>)object, field);
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        // Only a BR._all notification, which ObservableField.set sends, marks the bit; any other
        // field id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x2 belongs to registration slot 1 (viewModel.userId) and drives the detail
                // text.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAvatarUrl(ObservableField<String> ViewModelAvatarUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x4 belongs to registration slot 2 (viewModel.nickName) and drives the name
                // text.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x1 belongs to registration slot 0 (viewModel.account) and drives the email
                // text.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; any other id leaves the binding untouched and returns
        // false, so the caller knows the variable is not declared here.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        // Bit 0x8 matches every model-dependent mask in executeBindings (0x19, 0x1a, 0x18, 0x1c),
        // so all texts and model listeners are recomputed. A null model is allowed and passes null
        // texts and listeners to the views.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings instead of running it here, so several set calls
        // before the next frame collapse into one pass.
        super.requestRebind();
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId,android.view.View callbackArg_0) {
        // Id 1 comes from the avatar layout's handler and id 2 from the content layout's. The
        // model is read at click time, so a click while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean ViewModel_i1 = false;
                // viewModel
                ProfileViewModel ViewModel = this.mViewModel;


                ViewModel_i1 = (ViewModel) != (null);
                if (ViewModel_i1) {


                    ViewModel.showRenameDialog(callbackArg_0);
                }
            }
            break;
            case 2: {
                // viewModel != null
                boolean ViewModel_i2 = false;
                // viewModel
                ProfileViewModel ViewModel = this.mViewModel;


                ViewModel_i2 = (ViewModel) != (null);
                if (ViewModel_i2) {


                    ViewModel.onSettingClick(callbackArg_0);
                }
            }
            break;
    }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a change that arrives while binding
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSubtitle = null;
        ObservableField<String> ViewModelSubtitle = null;
        String viewModelAvatarUrl = null;
        ObservableField<String> ViewModelAvatarUrl = null;
        UserInfoBinding.HeaderClickListener viewModelSettingsJavaLangObjectClickListener = null;
        UserInfoBinding.ContentClickListener viewModelLogoutJavaLangObjectClickListener = null;
        String viewModelTitle = null;
        ObservableField<String> ViewModelTitle = null;
        ProfileViewModel viewModel = this.mViewModel;

        // Example: after setViewModel the mask is 0x8, which matches 0x19, 0x1a, 0x18 and 0x1c, so
        // all three strings are reread and both listeners refreshed. If only nickName changes, the
        // mask is 0x4 and just the 0x1c branch runs, leaving the listeners and the other texts
        // alone.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        ViewModelSubtitle = viewModel.account;
                    }
                // Registering even a null value makes slot 0 follow the current model's account
                // field and drops the listener from any earlier one.
                updateRegistration(0, ViewModelSubtitle);


                if (ViewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitle = ViewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.avatarUrl
                        ViewModelAvatarUrl = viewModel.userId;
                    }
                updateRegistration(1, ViewModelAvatarUrl);


                if (ViewModelAvatarUrl != null) {
                    // read viewModel.avatarUrl.get()
                    viewModelAvatarUrl = ViewModelAvatarUrl.get();
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onLogoutClick
                        viewModelSettingsJavaLangObjectClickListener = (mHeaderClickListener == null) ? (mHeaderClickListener = new UserInfoBinding.HeaderClickListener()) : mHeaderClickListener;
                        // setValue returns null only for a null model, and this branch runs only
                        // with a non-null model, so the cached listener itself comes back.
                        viewModelSettingsJavaLangObjectClickListener = viewModelSettingsJavaLangObjectClickListener.setValue(viewModel);
                        // read viewModel::onPhotoClick
                        viewModelLogoutJavaLangObjectClickListener = (mContentClickListener == null) ? (mContentClickListener = new UserInfoBinding.ContentClickListener()) : mContentClickListener;
                        viewModelLogoutJavaLangObjectClickListener = viewModelLogoutJavaLangObjectClickListener.setValue(viewModel);
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        ViewModelTitle = viewModel.nickName;
                    }
                updateRegistration(2, ViewModelTitle);


                if (ViewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitle = ViewModelTitle.get();
                }
            }
        }
        // Bits 0x8 and 0x10 reinstall the model-bound listeners: logout handling on the header
        // layout and photo handling on the action text.
        if ((dirtyFlags & 0x18L) != 0) {

            ViewStateUtils.setSafeClickListener(this.mHeaderLayout, viewModelSettingsJavaLangObjectClickListener);
            ViewStateUtils.setSafeClickListener(this.mActionText, viewModelLogoutJavaLangObjectClickListener);
        }
        // The position handlers do not depend on the model, so they are attached only on a full
        // invalidate, which the constructor triggers once.
        if ((dirtyFlags & 0x10L) != 0) {

            ViewStateUtils.setSafeClickListener(this.mAvatarLayout, this.mHeaderClickHandler);
            ViewStateUtils.setSafeClickListener(this.mContentLayout, this.mContentClickHandler);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextBindingAdapter.setText(this.mNameText, viewModelTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextBindingAdapter.setText(this.mEmailText, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The userId string goes to detailText, a view held by the parent class.
            TextBindingAdapter.setText(this.detailText, viewModelAvatarUrl);
        }
    }
    // Listener Stub Implementations
    public static class HeaderClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the model whose onLogoutClick runs when the header layout is clicked.
         */
        private ProfileViewModel value;
        public HeaderClickListener setValue(ProfileViewModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings pass no listener rather than
            // one whose model is missing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLogoutClick(arg0);
        }
    }
    /**
     * Follows the same pattern as HeaderClickListener, but forwards clicks on the action text to
     * onPhotoClick.
     */
    public static class ContentClickListener implements android.view.View.OnClickListener{
        private ProfileViewModel value;
        public ContentClickListener setValue(ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPhotoClick(arg0);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x10 left by invalidateAll, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, replacing any earlier value with the single full-refresh
            // bit. Since 0x10 is part of every mask in executeBindings, the next pass reruns every
            // branch.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
