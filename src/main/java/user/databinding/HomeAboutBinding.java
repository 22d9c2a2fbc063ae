/*
 * Fills the about screen from an AboutViewModel: four observable text fields go to four text
 * views, and the view model's click handlers go to the two URL views. Each change records a dirty
 * bit and requestRebind schedules a pass. executeBindings takes and clears the bits under the
 * lock, then rebinds only the views whose own bit, the view-model bit or the full-invalidate bit
 * is set.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.about.AboutViewModel;

public class HomeAboutBinding extends HomeAboutActivityBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with these ids land in slots 1 to 3 of the bindings array and become the base
        // class's fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.user.R.id.icon_view, 1);
        sViewsWithIds.put(cn.norvavio.pdf.user.R.id.toolbar, 2);
        sViewsWithIds.put(cn.norvavio.pdf.user.R.id.privacy_setting, 3);
    }

    /** Slots 4 to 7 (tags binding_4..7): title, version, user policy URL, open-source URL. */
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView versionView;
    @NonNull
    private final TextView userLicenseView;
    @NonNull
    private final TextView openSourceView;

    /** Bits 0x1 to 0x8: aboutTitle, slogan, userLicenseUrl, openSourceUrl; 0x10 the view model; 0x20 a full invalidate. */
    private long mDirtyFlags = -1L;

    public HomeAboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, the three views with ids, then the four tagged text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private HomeAboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable fields, one per text, registered under local ids 0 to 3.
        super(bindingComponent, root, 4
                , (android.widget.ImageView) bindings[1]
                , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[2]
                , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.versionView = (TextView) bindings[5];
        this.versionView.setTag(null);
        this.userLicenseView = (TextView) bindings[6];
        this.userLicenseView.setTag(null);
        this.openSourceView = (TextView) bindings[7];
        this.openSourceView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable app.about.AboutViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the four registered text fields count; any other id returns false and sets no bit.
        if (localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized(this) {
            // A change of field 2 sets 0x4, so the next pass rebinds only the user licence view.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutViewModel viewModel = mViewModel;
        // 0x31 is the aboutTitle bit plus the view-model and invalidate bits; the next three masks
        // pair each remaining field's bit with the same two bits.
        if ((dirtyFlags & 0x31L) != 0) {
            bindText(0, viewModel == null ? null : viewModel.aboutTitle, titleView);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            bindText(1, viewModel == null ? null : viewModel.slogan, versionView);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            bindText(2, viewModel == null ? null : viewModel.userLicenseUrl, userLicenseView);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            bindText(3, viewModel == null ? null : viewModel.openSourceUrl, openSourceView);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Listeners depend only on the view model, so they are reset only on a new view model
            // or a full invalidate; a null view model removes them.
            userLicenseView.setOnClickListener(viewModel == null ? null : viewModel::onUserLicenseClick);
            openSourceView.setOnClickListener(viewModel == null ? null : viewModel::onOpenSourceClick);
        }
    }

    private void bindText(int localFieldId, ObservableField<String> field, TextView view) {
        // Registering under the local id makes later changes of the field arrive in onFieldChange
        // with that id; a null field drops the earlier registration.
        updateRegistration(localFieldId, field);
        view.setText(field == null ? null : field.get());
    }
}
