/*
 * Binds a document-source picker screen to a NewDocumentViewModel. Eight included item layouts sit
 * under two container views, and each one opens a source such as all documents, recent, starred, a
 * file browser or a cloud drive. The constructor unpacks views and included bindings from
 * mapBindings, adopts each included binding with setContainedBinding, creates one
 * IndexClickListener per source and calls invalidateAll. Change handlers and setViewModel only set
 * bits in dirtyFlags; executeBindings attaches the click listeners on a full rebind and then runs
 * each included binding's pending work. Clicks end in onIndexClick, which forwards to the view
 * model when one is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import app.databinding3.ViewStateUtils;
import ui.listener.IndexClickListener;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class NewDocumentBinding extends NewDocumentBindingBase implements IndexClickListener.IndexClickCallback {

    /**
     * Has thirteen slots. Slot 1 hosts the included layouts bound at 7 to 10 and slot 2 those at 3
     * to 6, so mapBindings puts a child binding, not a plain view, in each of those slots.
     */
    private static final ViewDataBinding.IncludedLayouts includesBindings;
    private static final SparseIntArray viewIdToIndex;

    static {
        // Both item groups include the same item layout four times
        includesBindings = new ViewDataBinding.IncludedLayouts(13);
        includesBindings.setIncludes(1, new String[]{"activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout",
                "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout"},
                new int[]{7, 8, 9, 10}, new int[]{R.layout.activity_editor_all_document_item_layout,
                        R.layout.activity_editor_all_document_item_layout,
                        R.layout.activity_editor_all_document_item_layout,
                        R.layout.activity_editor_all_document_item_layout});
        includesBindings.setIncludes(2, new String[]{"activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout",
                "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout"},
                new int[]{3, 4, 5, 6}, new int[]{R.layout.activity_editor_all_document_item_layout,
                        R.layout.activity_editor_all_document_item_layout,
                        R.layout.activity_editor_all_document_item_layout,
                        R.layout.activity_editor_all_document_item_layout});
        // The toolbar and the other text view are found by id and go to slots 11 and 12, while
        // slot 0 holds the root.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.toolbar, 11);
        viewIdToIndex.put(R.id.other, 12);
    }

    /**
     * Each listener is built with the number of one onIndexClick case; that number, not the field
     * name, decides which source opens.
     */
    private final View.OnClickListener moreClickListener;
    private final View.OnClickListener renameClickListener;
    private final View.OnClickListener compressClickListener;
    private final View.OnClickListener deleteClickListener;
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener openClickListener;
    private final View.OnClickListener createClickListener;
    private final View.OnClickListener backClickListener;
    private final LinearLayoutCompat rootLayout;
    /**
     * Pending-work bits: 0x1 to 0x80 follow registration slots 0 to 7 (title 0x1, filter type 0x2,
     * select mode 0x4, search text 0x8, sort option 0x10, loading 0x20, tab 0x40, count 0x80).
     * 0x100 marks a new view model and 0x200 a full rebind. The constructor's invalidateAll
     * replaces the initial -1 with 0x200.
     */
    private long dirtyFlags = -1L;

    public NewDocumentBinding(DataBindingComponent component, View view) {
        // mapBindings returns the 13-slot array, with child bindings already made for the included
        // item layouts.
        this(component, view, ViewDataBinding.mapBindings(component, view, 13, includesBindings, viewIdToIndex));
    }

    /**
     * Each handler treats only a whole-object change (BR._all) as news: it sets its slot's bit and
     * returns true so a rebind is scheduled, and any other id returns false. executeBindings here
     * tests only bit 0x200, so these bits keep hasPendingBindings true until the next pass clears
     * them.
     */
    private boolean onChangeSortOption(CreateMenuBaseBinding sortOption, int propertyId) {
        if (propertyId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchText(CreateMenuBaseBinding searchText, int propertyId) {
        if (propertyId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectMode(CreateMenuBaseBinding selectMode, int propertyId) {
        if (propertyId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFilterType(CreateMenuBaseBinding filterType, int propertyId) {
        if (propertyId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 sets 0x80, the highest field bit; the slot order in onFieldChange, not the order of
     * these methods, sets each bit.
     */
    private boolean onChangeCount(CreateMenuBaseBinding count, int propertyId) {
        if (propertyId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(CreateMenuBaseBinding title, int propertyId) {
        if (propertyId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTab(CreateMenuBaseBinding tab, int propertyId) {
        if (propertyId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(CreateMenuBaseBinding loading, int propertyId) {
        if (propertyId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((CreateMenuBaseBinding) object, fieldId);
            case 1:
                return onChangeFilterType((CreateMenuBaseBinding) object, fieldId);
            case 2:
                return onChangeSelectMode((CreateMenuBaseBinding) object, fieldId);
            case 3:
                return onChangeSearchText((CreateMenuBaseBinding) object, fieldId);
            case 4:
                return onChangeSortOption((CreateMenuBaseBinding) object, fieldId);
            case 5:
                return onChangeLoading((CreateMenuBaseBinding) object, fieldId);
            case 6:
                return onChangeTab((CreateMenuBaseBinding) object, fieldId);
            case 7:
                return onChangeCount((CreateMenuBaseBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(NewDocumentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onIndexClick(int position, View view) {
        switch (position) {
            case 1: {
                NewDocumentViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onAllDocumentsClick(view);
                }
                break;
            }
            case 2: {
                NewDocumentViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onRecentClick(view);
                }
                break;
            }
            case 3: {
                NewDocumentViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onStarredClick(view);
                }
                break;
            }
            case 4: {
                NewDocumentViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onOpenFileClick(view);
                }
                break;
            }
            case 5: {
                NewDocumentViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onGoogleDriveClick(view);
                }
                break;
            }
            case 6: {
                NewDocumentViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onOneDriveClick(view);
                }
                break;
            }
            case 7: {
                NewDocumentViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onDropboxClick(view);
                }
                break;
            }
            case 8: {
                NewDocumentViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onBoxClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // 0x200 is set only by invalidateAll, so listeners are attached once per full rebind
        if ((dirtyFlags & 0x200L) != 0L) {
            ViewStateUtils.setSafeClickListener(this.allDocumentsItem.getRoot(), createClickListener);
            ViewStateUtils.setSafeClickListener(this.boxItem.getRoot(), renameClickListener);
            ViewStateUtils.setSafeClickListener(this.dropboxItem.getRoot(), moreClickListener);
            ViewStateUtils.setSafeClickListener(this.googleDriveItem.getRoot(), compressClickListener);
            ViewStateUtils.setSafeClickListener(this.oneDriveItem.getRoot(), deleteClickListener);
            ViewStateUtils.setSafeClickListener(this.recentItem.getRoot(), backClickListener);
            ViewStateUtils.setSafeClickListener(this.browseItem.getRoot(), openClickListener);
            ViewStateUtils.setSafeClickListener(this.starredItem.getRoot(), shareClickListener);
        }
        // Runs each included binding's pending work on every pass, whatever this binding's own
        // bits are, because rebinds requested by an adopted binding come through this one.
        ViewDataBinding.executeBindingsOn(this.allDocumentsItem);
        ViewDataBinding.executeBindingsOn(this.recentItem);
        ViewDataBinding.executeBindingsOn(this.starredItem);
        ViewDataBinding.executeBindingsOn(this.browseItem);
        ViewDataBinding.executeBindingsOn(this.googleDriveItem);
        ViewDataBinding.executeBindingsOn(this.oneDriveItem);
        ViewDataBinding.executeBindingsOn(this.dropboxItem);
        ViewDataBinding.executeBindingsOn(this.boxItem);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.allDocumentsItem.hasPendingBindings()) return true;
        if (this.recentItem.hasPendingBindings()) return true;
        if (this.starredItem.hasPendingBindings()) return true;
        if (this.browseItem.hasPendingBindings()) return true;
        if (this.googleDriveItem.hasPendingBindings()) return true;
        if (this.oneDriveItem.hasPendingBindings()) return true;
        if (this.dropboxItem.hasPendingBindings()) return true;
        return this.boxItem.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x200L;
        }
        this.allDocumentsItem.invalidateAll();
        this.recentItem.invalidateAll();
        this.starredItem.invalidateAll();
        this.browseItem.invalidateAll();
        this.googleDriveItem.invalidateAll();
        this.oneDriveItem.invalidateAll();
        this.dropboxItem.invalidateAll();
        this.boxItem.invalidateAll();
        requestRebind();
    }

    private NewDocumentBinding(DataBindingComponent component, View view, Object[] bindings) {
        // 8 is the number of observable slots handled by onFieldChange. The casts take each
        // included binding and container from the slots set up in the static block, for example
        // the containers at 1 and 2 and the items at 3 to 10.
        super(component, view, 8,
                (CreateMenuBaseBinding) bindings[3],
                (CreateMenuBaseBinding) bindings[10],
                (LinearLayoutCompat) bindings[1],
                (CreateMenuBaseBinding) bindings[9],
                (CreateMenuBaseBinding) bindings[7],
                (LinearLayoutCompat) bindings[2],
                (CreateMenuBaseBinding) bindings[8],
                (androidx.appcompat.widget.AppCompatTextView) bindings[12],
                (CreateMenuBaseBinding) bindings[4],
                (CreateMenuBaseBinding) bindings[6],
                (CreateMenuBaseBinding) bindings[5],
                (KSToolbar) bindings[11]
        );
        // Adopting each included binding joins it to this binding's rebind cycle; this has to
        // happen before invalidateAll, whose item calls schedule work through this binding.
        setContainedBinding(this.allDocumentsItem);
        setContainedBinding(this.boxItem);
        this.cloudItemView.setTag(null);
        setContainedBinding(this.dropboxItem);
        setContainedBinding(this.googleDriveItem);
        this.listContainer.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.oneDriveItem);
        setContainedBinding(this.recentItem);
        setContainedBinding(this.browseItem);
        setContainedBinding(this.starredItem);
        // Links the root view to this binding so it can be looked up later.
        setRootTag(view);
        // The numbers match the pairing in executeBindings item by item: allDocumentsItem 1,
        // recentItem 2, starredItem 3, browseItem 4, googleDriveItem 5, oneDriveItem 6,
        // dropboxItem 7, boxItem 8.
        this.moreClickListener = new IndexClickListener(this, 7);
        this.renameClickListener = new IndexClickListener(this, 8);
        this.compressClickListener = new IndexClickListener(this, 5);
        this.deleteClickListener = new IndexClickListener(this, 6);
        this.shareClickListener = new IndexClickListener(this, 3);
        this.openClickListener = new IndexClickListener(this, 4);
        this.createClickListener = new IndexClickListener(this, 1);
        this.backClickListener = new IndexClickListener(this, 2);
        // Comes last, because the first pass it requests attaches the listeners created above and
        // needs every included binding already adopted.
        invalidateAll();
    }

}
