/*
 * Abstract binding base that stores the screen's views and included menu item bindings as final
 * public fields, plus a NewDocumentViewModel variable. Eight fields are CreateMenuBaseBinding
 * instances, each exposing its own image and title, while the two LinearLayoutCompat fields hold
 * the groups and the toolbar and empty text are plain views.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Views of the new-document screen (activity_editor_all_document_layout): the cloud group, the
 * local group that third-party sources are appended to, and the toolbar.
 */
public abstract class NewDocumentBindingBase extends ViewDataBinding {

    /**
     * These are bindings of included layouts, not views; reach the widgets through their imageView
     * and titleText fields.
     */
    public final CreateMenuBaseBinding allDocumentsItem;
    public final CreateMenuBaseBinding boxItem;
    public final LinearLayoutCompat cloudItemView;
    public final CreateMenuBaseBinding dropboxItem;
    public final CreateMenuBaseBinding googleDriveItem;
    public final LinearLayoutCompat listContainer;
    public final CreateMenuBaseBinding oneDriveItem;
    public final AppCompatTextView emptyView;
    public final CreateMenuBaseBinding recentItem;
    public final CreateMenuBaseBinding browseItem;
    public final CreateMenuBaseBinding starredItem;
    public final KSToolbar toolbar;

    /**
     * Stays null until a subclass's setViewModel stores a model; getViewModel returns it
     * unchanged.
     */
    protected NewDocumentViewModel viewModel;

    /**
     * Eight parameters share the CreateMenuBaseBinding type, so a subclass passing them out of
     * order still compiles but attaches the wrong item binding to each field.
     */
    protected NewDocumentBindingBase(Object component, View root, int localFieldCount,
            CreateMenuBaseBinding allDocumentsItem, CreateMenuBaseBinding boxItem,
            LinearLayoutCompat cloudItemView, CreateMenuBaseBinding dropboxItem,
            CreateMenuBaseBinding googleDriveItem, LinearLayoutCompat listContainer,
            CreateMenuBaseBinding oneDriveItem, AppCompatTextView emptyView,
            CreateMenuBaseBinding recentItem, CreateMenuBaseBinding browseItem,
            CreateMenuBaseBinding starredItem, KSToolbar toolbar) {
        super(component, root, localFieldCount);
        this.allDocumentsItem = allDocumentsItem;
        this.boxItem = boxItem;
        this.cloudItemView = cloudItemView;
        this.dropboxItem = dropboxItem;
        this.googleDriveItem = googleDriveItem;
        this.listContainer = listContainer;
        this.oneDriveItem = oneDriveItem;
        this.emptyView = emptyView;
        this.recentItem = recentItem;
        this.browseItem = browseItem;
        this.starredItem = starredItem;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(NewDocumentViewModel viewModel);

    public NewDocumentViewModel getViewModel() {
        return viewModel;
    }
}
