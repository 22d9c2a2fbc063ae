package cn.norvavio.pdf.document.fileBrowse.adapter;

import android.app.Application;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RadarItemBinding;
import app.databinding.RadarItemBindingBase;
import app.databinding.ThreeColumnBinding;
import app.model.Typed;
import cn.norvavio.pdf.document.databinding.ToolsGroupBinding;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.document.item.DocumentItem;
import cn.norvavio.pdf.document.item.model.FolderEntryItem;
import cn.norvavio.pdf.document.item.model.HomeLabelItem;
import cn.norvavio.pdf.document.item.model.HomeRadarItem;
import cn.norvavio.pdf.document.item.model.ToolsGroupModel;
import filebrowse.item.DocumentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The sectioned document list of the home screens. Sections hold the tool row, folder entries,
 * the radar item, the label header and the documents (99). DocumentListAdapter makes each row
 * from its view type (folder entry 1, radar 2, label header 3) and binds the documents; the home
 * items are bound by the hooks that subclasses override.
 */
public abstract class BaseDocumentAdapter extends DocumentListAdapter {
    /** True when the list is shown to pick a file for another app. */
    protected final boolean isInExternal;
    private final LabelFilter labelFilter = new LabelFilter();

    public BaseDocumentAdapter(FragmentActivity activity) {
        this(activity, false);
    }

    public BaseDocumentAdapter(FragmentActivity activity, boolean isInExternal) {
        super(activity);
        this.isInExternal = isInExternal;
    }

    /** Shows the adapter in the list and gives the view model that loads its documents. */
    public static <T extends BaseDocumentAdapter> DocumentViewModel bindViewModel(Application application,
            RecyclerView recyclerView, T adapter) {
        DocumentViewModel viewModel = new DocumentViewModel(application, adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        return viewModel;
    }

    /** The labels the documents are filtered by, kept in the list state. */
    public final class LabelFilter {
        /** The live list: changes made by callers change the filter. */
        public List<String> getSelectedLabels() {
            return getListState().getFiles();
        }

        /** Copies the labels; null clears the filter. */
        public void setSelectedLabels(List<String> labels) {
            getListState().setFiles(labels);
        }

        public void setFilterEnabled(boolean enabled) {
            getListState().setEnabled(enabled);
        }
    }

    public LabelFilter getLabelFilter() {
        return labelFilter;
    }

    public boolean isInSelectMode() {
        return getListState().isMultiSelect();
    }

    /** Replaces the items of a section, adding the section after the others when it is new. */
    public void setItems(int type, List<? extends Typed> items) {
        setSectionItems(type, new ArrayList<Typed>(items));
    }

    /** The live items of a section, or null when there is no such section. */
    @SuppressWarnings("unchecked")
    public List<DocumentItem> getItems(int type) {
        return (List<DocumentItem>) (List<?>) getSectionItems(type);
    }

    protected void bindToolsGroup(ToolsGroupBinding binding, ToolsGroupModel item, List<Object> payloads) {
    }

    protected void bindFolderEntry(RadarItemBinding binding, FolderEntryItem item, List<Object> payloads) {
    }

    protected void bindLabelItem(ThreeColumnBinding binding, HomeLabelItem item, List<Object> payloads) {
    }

    protected void bindRadarItem(RadarItemBindingBase binding, HomeRadarItem item, List<Object> payloads) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        Typed item = getItemByPosition(position);
        ViewDataBinding binding = DataBindingUtil.getBinding(viewHolder.itemView);
        if (item instanceof ToolsGroupModel && binding instanceof ToolsGroupBinding) {
            bindToolsGroup((ToolsGroupBinding) binding, (ToolsGroupModel) item, payloads);
        } else if (item instanceof FolderEntryItem && binding instanceof RadarItemBinding) {
            bindFolderEntry((RadarItemBinding) binding, (FolderEntryItem) item, payloads);
        } else if (item instanceof HomeLabelItem && binding instanceof ThreeColumnBinding) {
            bindLabelItem((ThreeColumnBinding) binding, (HomeLabelItem) item, payloads);
        } else if (item instanceof HomeRadarItem && binding instanceof RadarItemBindingBase) {
            bindRadarItem((RadarItemBindingBase) binding, (HomeRadarItem) item, payloads);
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }
}
