/*
 * Shows a list of strings as single-choice rows, keeping each row's selected state in a map keyed
 * by its text. selectItem marks every item equal to the given string true and all others false,
 * then redraws. bindItem sets the selected state and text colour of each row from that map.
 */
package cn.norvavio.pdf.user.feedbackproblem.adapter;

import android.content.Context;
import android.content.res.Resources;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.databinding.SelectionItemBinding;

import java.util.HashMap;
import java.util.List;

public class SingleSelectionAdapter extends BaseRecyclerAdapter<String, SelectionItemBinding> {
    /**
     * Keyed by label text, so two identical labels always share one selected state.
     */
    private HashMap<String, Boolean> selectionMap = new HashMap<>();
    private Resources resources;

    public SingleSelectionAdapter(Context context) {
        super(context, R.layout.user_single_selection_item);
        this.resources = context.getResources();
    }

    @Override
    public void bindItem(SelectionItemBinding binding, String item, int position) {
        binding.itemText.setText(item);
        // Unboxing the stored value needs an entry for this item, so selectItem or clearSelection
        // must have run over the current items before rows are bound.
        if (getSelectionMap().get(item)) {
            binding.itemText.setSelected(true);
            binding.itemText.setTextColor(resources.getColor(R.color.white));
        } else {
            binding.itemText.setSelected(false);
            binding.itemText.setTextColor(resources.getColor(R.color.text_color));
        }
    }

    public void selectItem(String item) {
        List<String> items = getItems();
        for (String selectItem : items) {
            // The argument must be non-null because equals is called on it.
            if (item.equals(selectItem)) {
                getSelectionMap().put(selectItem, true);
            } else {
                getSelectionMap().put(selectItem, false);
            }
        }
        notifyDataSetChanged();
    }

    public HashMap<String, Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Resets every state to false but does not call notifyDataSetChanged, so the caller must
     * refresh the list to redraw.
     */
    public void clearSelection() {
        List<String> items = getItems();
        for (String selectItem : items) {
            getSelectionMap().put(selectItem, false);
        }
    }
}
