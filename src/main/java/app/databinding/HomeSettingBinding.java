/*
 * Concrete binding for a cloud settings list: it shows the view model's accountName and
 * accountEmail and three sign-in or sign-out labels driven by dropboxLinked, oneDriveLinked and
 * googleLinked, and it wires three rows to view model click handlers. The five ObservableFields
 * sit in slots 0 to 4, each with dirty bit 1 << slot; bit 32 marks a new view model and bit 64 a
 * full invalidation. Change callbacks and setters only set bits and request a rebind.
 * executeBindings snapshots the bits and refreshes only the texts and listeners those bits touch.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import app.databinding3.ViewStateUtils;
import app.ui.cloud.CloudSettingsViewModel;
import cn.norvavio.pdf.document.R;
import adapters.TextBindingAdapter;

public class HomeSettingBinding extends DetailListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Each listener object is created on the first pass that has a non-null view model, then
     * reused and only rebound to each new model.
     */
    private CloudSignClickListener cloudSignClickListener;
    private EmailClickListener emailClickListener;
    private LogoutClickListener logoutClickListener;
    private final LinearLayout rootLayout;
    /**
     * Bits 0 to 4 follow observable slots 0 to 4, bit 5 means a new view model and bit 6 means
     * invalidateAll. The value starts at -1, so the binding is pending from construction.
     */
    private long mDirtyFlags = -1;

    static {
        // Only drop_box_email is found by id; mapBindings finds slots 1 to 8 through layout tags,
        // and slot 0 is the root.
        sViewsWithIds.put(R.id.drop_box_email, 9);
    }

    public HomeSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private boolean onSignedInChanged(ObservableField<Boolean> observable, int fieldId) {
        // Reacts only to whole-object notifications, which is what ObservableField.set sends.
        // Returning true makes ViewDataBinding schedule a rebind; any other field id returns
        // false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 3;
            }

            return true;
        }

        return false;
    }

    private boolean onEmailChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 2;
            }

            return true;
        }

        return false;
    }

    private boolean onSyncChanged(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 4;
            }

            return true;
        }

        return false;
    }

    private boolean onTitleChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }

            return true;
        }

        return false;
    }

    private boolean onCloudEnabledChanged(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1 << 1;
            }

            return true;
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 is accountEmail, 1
        // oneDriveLinked, 2 accountName, 3 dropboxLinked and 4 googleLinked. Each handler sets bit
        // 1 << slot, whatever its method name says.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onCloudEnabledChanged((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onEmailChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onSignedInChanged((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onSyncChanged((ObservableField<Boolean>) object, fieldId);
        }

        return false;
    }

    @Override
    public void setViewModel(CloudSettingsViewModel viewModel) {
        // The field is inherited. Bit 32 appears in every mask tested by executeBindings, so a new
        // model refreshes all views and listeners.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1 << 5;
        }

        // Tells observers of this binding that its viewModel property changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String googleSignText = null;
        LogoutClickListener logoutListener = null;
        CloudSignClickListener cloudSignListener = null;
        EmailClickListener emailListener = null;
        String accountEmailValue = null;
        String oneDriveSignText = null;
        String accountNameValue = null;
        String dropboxSignText = null;

        // Flags are copied and cleared under the lock. A change that arrives while the views
        // update sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        CloudSettingsViewModel viewModel = this.viewModel;

        // 127 covers bits 0 to 6; when none is set there is nothing to recompute.
        if ((dirtyFlags & 127) != 0) {
            // 96 is bits 5 and 6, so listeners are rebuilt only on a new view model or an
            // invalidation, never on data changes. With a null model the three listeners stay null
            // and are passed as null below.
            if ((dirtyFlags & 96) != 0 && viewModel != null) {
                // read viewModel::onLogoutClick
                if (this.logoutClickListener == null) {
                    this.logoutClickListener = new LogoutClickListener();
                }
                logoutListener = this.logoutClickListener.bind(viewModel);
                // read viewModel::onCloudSignClick
                if (this.cloudSignClickListener == null) {
                    this.cloudSignClickListener = new CloudSignClickListener();
                }
                cloudSignListener = this.cloudSignClickListener.bind(viewModel);
                // read viewModel::onEmailClick
                if (this.emailClickListener == null) {
                    this.emailClickListener = new EmailClickListener();
                }
                emailListener = this.emailClickListener.bind(viewModel);
            }

            // 97 is 64 + 32 + 1, so the email is re-read on its own change, a new model or an
            // invalidation. The same pattern gives masks 98, 100, 104 and 112 for slots 1 to 4.
            long dirtyEmail = dirtyFlags & 97;
            if (dirtyEmail != 0) {
                ObservableField<String> observableEmail = null;
                if (viewModel != null) {
                    observableEmail = viewModel.accountEmail;

                }
                // Points slot 0's listener at the model's current field, or clears it when that
                // field is null. Replacing the model therefore also moves the subscription.
                updateRegistration(0, observableEmail);

                if (observableEmail != null) {
                    accountEmailValue = observableEmail.get();

                }
            }

            long dirtySignedIn = dirtyFlags & 98;
            if (dirtySignedIn != 0) {
                ObservableField<Boolean> observableSignedIn = null;
                if (viewModel != null) {
                    observableSignedIn = viewModel.oneDriveLinked;

                }
                updateRegistration(1, observableSignedIn);

                // safeUnbox turns a missing field or a null value into false, which selects the
                // sign-in label. For example, oneDriveLinked holding true puts
                // home_setting_cloud_sign_out on typeText.
                boolean signedIn = safeUnbox(observableSignedIn != null ? observableSignedIn.get() : null);

                if (dirtySignedIn != 0) {
                    if (signedIn) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }

                // The string is loaded through the Resources of the view that will show it.
                oneDriveSignText = this.typeText.getResources().getString(
                        signedIn ? R.string.home_setting_cloud_sign_out : R.string.home_setting_cloud_sign_in);
            }

            long dirtyAccountName = dirtyFlags & 100;
            if (dirtyAccountName != 0) {
                ObservableField<String> observableAccountName = null;
                if (viewModel != null) {
                    observableAccountName = viewModel.accountName;

                }
                updateRegistration(2, observableAccountName);

                if (observableAccountName != null) {
                    accountNameValue = observableAccountName.get();

                }
            }

            long dirtyDropbox = dirtyFlags & 104;
            if (dirtyDropbox != 0) {
                ObservableField<Boolean> observableDropbox = null;
                if (viewModel != null) {
                    observableDropbox = viewModel.dropboxLinked;

                }
                updateRegistration(3, observableDropbox);

                boolean dropboxSignedIn = safeUnbox(observableDropbox != null ? observableDropbox.get() : null);

                if (dirtyDropbox != 0) {
                    if (dropboxSignedIn) {
                        dirtyFlags |= 1 << 12;
                    } else {
                        dirtyFlags |= 1 << 11;
                    }
                }

                dropboxSignText = this.subtitleText.getResources().getString(
                        dropboxSignedIn ? R.string.home_setting_cloud_sign_out : R.string.home_setting_cloud_sign_in);
            }

            long dirtyGoogle = dirtyFlags & 112;
            if (dirtyGoogle != 0) {
                ObservableField<Boolean> observableGoogle = null;
                if (viewModel != null) {
                    observableGoogle = viewModel.googleLinked;

                }
                updateRegistration(4, observableGoogle);

                boolean googleSignedIn = safeUnbox(observableGoogle != null ? observableGoogle.get() : null);

                if (dirtyGoogle != 0) {
                    if (googleSignedIn) {
                        dirtyFlags |= 1 << 10;
                    } else {
                        dirtyFlags |= 1 << 9;
                    }
                }

                googleSignText = this.dateText.getResources().getString(
                        googleSignedIn ? R.string.home_setting_cloud_sign_out : R.string.home_setting_cloud_sign_in);
            }
        }

        // Each view is written only when its own mask matches. For example, a googleLinked change
        // alone sets 16: 16 & 112 is nonzero, so dateText updates, while 16 & 104, 96, 100, 97 and
        // 98 are all zero.
        if ((dirtyFlags & 104) != 0) {
            TextBindingAdapter.setText(this.subtitleText, dropboxSignText);
        }
        if ((dirtyFlags & 96) != 0) {
            // Following the listener classes below, itemLayout1 triggers onDropboxClick,
            // itemLayout2 triggers onGoogleDriveClick and itemLayout3 triggers onOneDriveClick.
            ViewStateUtils.setSafeClickListener(this.itemLayout1, cloudSignListener);
            ViewStateUtils.setSafeClickListener(this.itemLayout2, emailListener);
            ViewStateUtils.setSafeClickListener(this.itemLayout3, logoutListener);
        }
        if ((dirtyFlags & 100) != 0) {
            TextBindingAdapter.setText(this.sizeText, accountNameValue);
        }
        if ((dirtyFlags & 112) != 0) {
            TextBindingAdapter.setText(this.dateText, googleSignText);
        }
        if ((dirtyFlags & 97) != 0) {
            TextBindingAdapter.setText(this.countText, accountEmailValue);
        }
        if ((dirtyFlags & 98) != 0) {
            TextBindingAdapter.setText(this.typeText, oneDriveSignText);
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but bit 64 alone still matches every mask, so the next
            // pass refreshes everything.
            mDirtyFlags = 1 << 6;
        }
        requestRebind();
    }
    private HomeSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots, one for each registered ObservableField.
        super(bindingComponent, root, 5
            , (TextView) bindings[9], (TextView) bindings[2], (RelativeLayout) bindings[1], (TextView) bindings[5]
            , (TextView) bindings[4], (RelativeLayout) bindings[3], (TextView) bindings[8], (RelativeLayout) bindings[6]
            , (TextView) bindings[7]);
        // Clearing these tags removes the markers mapBindings used to find the views. setRootTag
        // then attaches this binding to the root.
        this.subtitleText.setTag(null);
        this.itemLayout1.setTag(null);
        this.sizeText.setTag(null);
        this.dateText.setTag(null);
        this.itemLayout2.setTag(null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.countText.setTag(null);
        this.itemLayout3.setTag(null);
        this.typeText.setTag(null);
        setRootTag(root);
        // Leaves bit 64 set, so the first scheduled pass binds every view even before a view model
        // arrives.
        invalidateAll();
    }
    /**
     * Keeps the model it was last bound to. bind returns null for a null model, so no listener
     * gets attached. Clicks go to onGoogleDriveClick.
     */
    public static class EmailClickListener implements View.OnClickListener {
        private CloudSettingsViewModel presenter;

        public EmailClickListener bind(CloudSettingsViewModel presenter) {
            this.presenter = presenter;
            return (presenter == null) ? null : this;
        }

        @Override
        public void onClick(View view) {

            presenter.onGoogleDriveClick(view);
        }
    }
    /**
     * Forwards clicks to the bound model's onDropboxClick and follows the same bind contract as
     * above.
     */
    public static class CloudSignClickListener implements View.OnClickListener {
        private CloudSettingsViewModel presenter;

        public CloudSignClickListener bind(CloudSettingsViewModel presenter) {
            this.presenter = presenter;
            return (presenter == null) ? null : this;
        }

        @Override
        public void onClick(View view) {

            presenter.onDropboxClick(view);
        }
    }
    /**
     * Forwards clicks to onOneDriveClick and follows the same bind contract.
     */
    public static class LogoutClickListener implements View.OnClickListener {
        private CloudSettingsViewModel presenter;

        public LogoutClickListener bind(CloudSettingsViewModel presenter) {
            this.presenter = presenter;
            return (presenter == null) ? null : this;
        }

        @Override
        public void onClick(View view) {

            presenter.onOneDriveClick(view);
        }
    }
}
