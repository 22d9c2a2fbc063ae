/*
 * Binds the third-party login layout to a ThirdPartyLoginViewModel. Two click areas get
 * IndexedClickListener instances whose ids 1 and 2 route back into onItemClick, which calls the
 * Google or Facebook login on the current view model if one is set. A dirty-flag field records
 * pending work: invalidateAll sets bit 0x2, which makes executeBindings attach the click
 * listeners, while setViewModel sets bit 0x1.
 */
package app.login.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.constants2.AppConstants;
import app.databinding3.ViewStateUtils;
import app.ui.click.IndexedClickListener;
import cn.norvavio.pdf.login.R;
import login.viewmodel.ThirdPartyLoginViewModel;

public class LoginBinding extends loginbinding.MainLoginBinding implements IndexedClickListener.IndexedClickHandler{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        // The R.id.wps_login view is stored at slot 3 of the bindings array that the public
        // constructor maps.
        viewIdsMap.put(R.id.wps_login, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public LoginBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: indices 0 and 1 become mboundView0 and mboundView1,
        // and indices 2 and 3 go to the superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, viewIdsMap));
    }
    private LoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, so no observable fields are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            );
        this.facebookLoginLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new IndexedClickListener(this, 1);
        // Ids 1 and 2 come back as onItemClick positions; executeBindings attaches id 1 to
        // mboundView1 and id 2 to facebookLoginLayout.
        mCallback2 = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags start at -1L with every bit set, so this reports pending work until the
            // first binding pass clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 bit is dropped; the 0x2 bit alone is
            // enough for listener setup.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ThirdPartyLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings tests only 0x2, so this bit just forces a rebind pass, which clears
            // the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.constants2.AppConstants.LIMIT);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onItemClick(int position, View v) {
    switch(position) {
        case 1: {
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ThirdPartyLoginViewModel viewModel = mViewModel;


            // mViewModel was read once into a local, so the null test and the call use the same
            // reference.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.loginWithGoogle(v);
            }
            break;
        }
        case 2: {
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ThirdPartyLoginViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.loginWithFacebook(v);
            }
            break;
        }
    }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so bits set while binding runs wait for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

                ViewStateUtils.setSafeClickListener(this.facebookLoginLayout, mCallback2);
                ViewStateUtils.setSafeClickListener(this.mboundView1, mCallback3);
        }
    }
}
