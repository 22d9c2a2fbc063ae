/*
 * Binds a file-action sheet to a FileActionViewModel. It shows the file's name, its info line, and
 * a star icon and title that change with the favorite flag, and it sends clicks on nine views to
 * the view model. The constructor unpacks views from mapBindings, clears their binding tags,
 * builds one IndexClickListener per action and calls invalidateAll. Observable changes and
 * setViewModel set bits in dirtyFlags under the object lock; executeBindings takes and clears
 * those bits and refreshes only the views whose bits are set. Every click ends in onIndexClick,
 * which forwards to the view model only when one is set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import app.databinding3.ViewStateUtils;
import app.share.action.FileActionViewModel;
import app.res.DrawableHelper;
import adapters.DrawableBinder;
import adapters.TextBindingAdapter;
import ui.listener.IndexClickListener;

import cn.norvavio.pdf.document.R;

public class DocumentActionsBinding extends DocumentActionsBindingBase implements IndexClickListener.IndexClickCallback {

    /**
     * There are no included layouts, so mapBindings finds views only through binding tags and the
     * id table below.
     */
    private static final ViewDataBinding.IncludedLayouts includesBindings = null;
    /**
     * Id-to-slot table read by mapBindings; the static block fills it once, before any instance
     * exists.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    /**
     * Each listener is built with the number of one case in onIndexClick; that number, not the
     * field name, decides which action runs.
     */
    private final View.OnClickListener infoClickListener;
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener deleteClickListener;
    private final View.OnClickListener starClickListener;
    private final View.OnClickListener compressClickListener;
    private final View.OnClickListener renameClickListener;
    private final View.OnClickListener recentClickListener;
    private final View.OnClickListener favoriteClickListener;
    private final View.OnClickListener moreClickListener;
    private final LinearLayoutCompat rootLayout;
    private final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * Pending-work bits: 0x1 file name field, 0x2 info field, 0x4 favorite field, 0x8 view model,
     * 0x10 full rebind. It starts at -1 so every bit is set, but the constructor's invalidateAll
     * replaces it with 0x10 before any binding runs.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout recentLayout;
    private final LinearLayoutCompat infoLayout;
    private final LinearLayoutCompat renameLayout;
    private final LinearLayoutCompat compressLayout;
    private final LinearLayoutCompat favoriteLayout;

    static {
        // Views found by id go to slots 13 to 22, and the lower slots come from binding tags; the
        // private constructor casts each slot to a fixed type, so moving an id to another slot
        // means changing that cast too.
        viewIdToIndex.put(R.id.icon, 13);
        viewIdToIndex.put(R.id.favoriteLayout, 14);
        viewIdToIndex.put(R.id.startLayout, 15);
        viewIdToIndex.put(R.id.tv_share, 16);
        viewIdToIndex.put(R.id.renameLayout, 17);
        viewIdToIndex.put(R.id.infoLayout, 18);
        viewIdToIndex.put(R.id.tv_info, 19);
        viewIdToIndex.put(R.id.compress_icon, 20);
        viewIdToIndex.put(R.id.compress_layout, 21);
        viewIdToIndex.put(R.id.recent_layout, 22);
    }

    public DocumentActionsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and returns a 23-slot array of the views it found; the
        // private constructor then unpacks it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includesBindings, viewIdToIndex));
    }

    /**
     * Runs when the observable in registration slot 0, the view model's file name field, changes.
     * Only a whole-object change (BR._all) sets bit 0x1 and returns true, so the base class
     * schedules a rebind; any other id returns false and nothing is redrawn.
     */
    private boolean onChangeFirstName(ObservableField<String> firstName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 counterpart for the info field, setting bit 0x2.
     */
    private boolean onChangeSecondName(ObservableField<String> secondName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 counterpart for the favorite flag, setting bit 0x4; that bit makes executeBindings
     * recompute both the star drawable and its title.
     */
    private boolean onChangeStarred(ObservableBoolean starred, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFirstName((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeSecondName((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeStarred((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(FileActionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onIndexClick(int position, View view) {
        switch (position) {
            // Example: tapping favoriteButton fires renameClickListener, which was built with 1,
            // so this case calls onFavoriteClick.
            case 1: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onFavoriteClick(view);
                }
                break;
            }
            case 2: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onShareClick(view);
                }
                break;
            }
            case 3: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onRenameClick(view);
                }
                break;
            }
            case 4: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onInfoClick(view);
                }
                break;
            }
            case 5: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onMergeClick(view);
                }
                break;
            }
            case 6: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onExtractClick(view);
                }
                break;
            }
            case 7: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onCompressClick(view);
                }
                break;
            }
            case 8: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onRemoveClick(view);
                }
                break;
            }
            case 9: {
                FileActionViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onDeleteClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear the bits under the lock, so a change that arrives during the pass sets
        // fresh bits and starts another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FileActionViewModel viewModel = this.viewModel;
        String fileNameString = null;
        Drawable starDrawable = null;
        String starTitle = null;
        String fileInfoString = null;
        // 0x1f is the union of the three masks below, so the lookup block is skipped when no field
        // needs reading. Example: after the constructor the flags are 0x10, which matches 0x19,
        // 0x1a and 0x1c, so all three fields are read.
        if ((dirtyFlags & 0x1fL) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                ObservableField<String> firstName = (viewModel != null) ? viewModel.getFileNameField() : null;
                // Registers, replaces or, when the field is null, removes the listener for slot 0.
                // It runs even when the model is null, so a field from an earlier model stops
                // reporting changes here.
                updateRegistration(0, firstName);
                if (firstName != null) {
                    // A null model or field leaves the name null, and it is passed to the text
                    // view as is.
                    fileNameString = firstName.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                ObservableField<String> secondName = (viewModel != null) ? viewModel.getFileInfoField() : null;
                updateRegistration(1, secondName);
                if (secondName != null) {
                    fileInfoString = secondName.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0L) {
                ObservableBoolean starred = (viewModel != null) ? viewModel.getFavoriteField() : null;
                updateRegistration(2, starred);
                // Defaults to false, so with no model the normal star icon and the main_starred
                // title are shown.
                boolean starredBool = false;
                if (starred != null) starredBool = starred.get();

                if ((dirtyFlags & 0x1cL) != 0L) {
                    if (starredBool) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }
                // Example: starred true picks new_share_star_select and pdf_reader_unstar; false
                // picks new_share_star_normal and main_starred.
                starDrawable = DrawableHelper.getDrawable(this.favoriteButton.getContext(),
                        starredBool ? R.drawable.new_share_star_select : R.drawable.new_share_star_normal);
                starTitle = this.titleText.getResources().getString(
                        starredBool ? R.string.pdf_reader_unstar : R.string.main_starred);
            }
        }

        // 0x10 is set only by invalidateAll, so listeners are attached once per full rebind
        if ((dirtyFlags & 0x10L) != 0L) {
            // Each view is paired with a listener whose number reaches its own onIndexClick case:
            // favoriteButton 1, saveIcon 4, recentLayout 7, infoLayout 8, renameLayout 9,
            // compressLayout 5, favoriteLayout 6, renameButton 3, shareButton 2.
            ViewStateUtils.setSafeClickListener(this.favoriteButton, renameClickListener);
            ViewStateUtils.setSafeClickListener(this.saveIcon, starClickListener);
            ViewStateUtils.setSafeClickListener(this.recentLayout, favoriteClickListener);
            ViewStateUtils.setSafeClickListener(this.infoLayout, shareClickListener);
            ViewStateUtils.setSafeClickListener(this.renameLayout, recentClickListener);
            ViewStateUtils.setSafeClickListener(this.compressLayout, compressClickListener);
            ViewStateUtils.setSafeClickListener(this.favoriteLayout, deleteClickListener);
            ViewStateUtils.setSafeClickListener(this.renameButton, moreClickListener);
            ViewStateUtils.setSafeClickListener(this.shareButton, infoClickListener);
        }
        // The drawable and the title change together from the same flag, so the icon and the text
        // never disagree about the starred state.
        if ((dirtyFlags & 0x1cL) != 0L) {
            DrawableBinder.setImageDrawable(this.favoriteButton, starDrawable);
            TextBindingAdapter.setText(this.titleText, starTitle);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            TextBindingAdapter.setText(this.fileInfoText, fileInfoString);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            TextBindingAdapter.setText(this.fileNameText, fileNameString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private DocumentActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registration slots, matching onFieldChange cases 0 to
        // 2. Each cast must match the real view type in that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 3,
                (androidx.appcompat.widget.AppCompatImageView) bindings[20],
                (androidx.appcompat.widget.AppCompatTextView) bindings[21],
                (androidx.appcompat.widget.AppCompatImageView) bindings[3],
                (LinearLayoutCompat) bindings[14],
                (androidx.appcompat.widget.AppCompatImageView) bindings[13],
                (androidx.appcompat.widget.AppCompatImageView) bindings[7],
                (LinearLayoutCompat) bindings[18],
                (androidx.appcompat.widget.AppCompatTextView) bindings[22],
                (androidx.appcompat.widget.AppCompatImageView) bindings[6],
                (LinearLayoutCompat) bindings[17],
                (androidx.appcompat.widget.AppCompatImageView) bindings[5],
                (LinearLayoutCompat) bindings[15],
                (androidx.appcompat.widget.AppCompatTextView) bindings[2],
                (androidx.appcompat.widget.AppCompatTextView) bindings[1],
                (androidx.appcompat.widget.AppCompatTextView) bindings[19],
                (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        );
        // Clears the binding tags that mapBindings used to find these views, so each view's tag is
        // free again.
        this.favoriteButton.setTag(null);
        this.saveIcon.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.recentLayout = (RelativeLayout) bindings[10];
        this.recentLayout.setTag(null);
        this.infoLayout = (LinearLayoutCompat) bindings[11];
        this.infoLayout.setTag(null);
        this.renameLayout = (LinearLayoutCompat) bindings[12];
        this.renameLayout.setTag(null);
        this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.titleText.setTag(null);
        this.compressLayout = (LinearLayoutCompat) bindings[8];
        this.compressLayout.setTag(null);
        this.favoriteLayout = (LinearLayoutCompat) bindings[9];
        this.favoriteLayout.setTag(null);
        this.renameButton.setTag(null);
        this.shareButton.setTag(null);
        this.fileInfoText.setTag(null);
        this.fileNameText.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Each number must match a case in onIndexClick; the listener's field name does not decide
        // the action.
        this.infoClickListener = new IndexClickListener(this, 2);
        this.shareClickListener = new IndexClickListener(this, 8);
        this.deleteClickListener = new IndexClickListener(this, 6);
        this.starClickListener = new IndexClickListener(this, 4);
        this.compressClickListener = new IndexClickListener(this, 5);
        this.renameClickListener = new IndexClickListener(this, 1);
        this.recentClickListener = new IndexClickListener(this, 9);
        this.favoriteClickListener = new IndexClickListener(this, 7);
        this.moreClickListener = new IndexClickListener(this, 3);
        // Comes last, because the first pass it requests attaches the listener fields created just
        // above.
        invalidateAll();
    }

}
