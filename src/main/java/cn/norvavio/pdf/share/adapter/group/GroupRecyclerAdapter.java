/*
 * Flattens a list of groups into rows: each group's own row, then its children. setGroups adds up
 * the total count once. Every view-type or bind lookup walks the groups from the start through
 * findPosition, which maps a flat position to a group index plus a child index, with -1 meaning
 * the group row. Subclasses supply child counts and create and bind both holder kinds.
 */
package cn.norvavio.pdf.share.adapter.group;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import java.util.List;

/**
 * 针对RecyclerView做的分组适配器
 */
public abstract class GroupRecyclerAdapter<G, GVH extends ViewHolder, CVH extends ViewHolder> extends RecyclerView.Adapter<ViewHolder> {

    private List<G> groups;
    private int groupCount;


    static class GroupPosition {
        public int groupIndex;
        public int childIndex = -1;
    }

    /**
     * Example: groups A (2 children), B (0), C (1) give rows A, A0, A1, B, C, C0. For position 5:
     * A takes cursor 0 to 3, B takes it to 4, C's row moves it to 5, and childIndex 0 < 1 returns
     * group 2, child 0. Each lookup costs time linear in the number of groups.
     */
    private GroupPosition findPosition(List<G> groups, int position) {
        GroupPosition result = new GroupPosition();
        int cursor = 0;
        for (G group : groups) {
            if (position == cursor) {
                result.childIndex = -1;
                return result;
            }
            cursor++;
            int childCount = getChildCount(group);
            if (childCount > 0) {
                result.childIndex = position - cursor;
                if (result.childIndex < childCount)
                    return result;
                else
                    cursor += childCount;
            }
            // Counts the groups already passed, so it is the index of the group being examined.
            result.groupIndex++;
        }
        return result;
    }

    /**
     * Sets the groups to show. The item count is each group's row plus its children.
     */
    public void setGroups(List<G> groups) {
        this.groups = groups;
        // The count uses child counts as of this call; later changes to groups or children need
        // another setGroups.
        groupCount = 0;
        for (G group : groups) {
            groupCount += 1 + getChildCount(group);
        }
        notifyDataSetChanged();
    }

    private GroupPosition getPosition(int position) {
        return findPosition(groups, position);
    }

    @Override
    public int getItemViewType(int position) {
        GroupPosition entity = getPosition(position);
        return entity.childIndex == -1 ? TYPE_GROUP : TYPE_CHILD;
    }

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    protected abstract int getChildCount(G G);

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_GROUP) {
            holder = onCreateGroupViewHolder(parent);
        } else {
            holder = onCreateChildViewHolder(parent);
        }
        return holder;
    }

    protected abstract void onBindGroupViewHolder(GVH holder, int groupIndex);

    protected abstract void onBindChildViewHolder(CVH holder, int groupIndex, int childIndex);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupPosition gp = getPosition(position);
        if (gp.childIndex == -1) {
            // The cast matches because getItemViewType chose the factory that created this holder
            // from the same position lookup.
            this.onBindGroupViewHolder((GVH) holder, gp.groupIndex);
        } else {
            this.onBindChildViewHolder((CVH) holder, gp.groupIndex, gp.childIndex);
        }
    }

    @Override
    public int getItemCount() {
        return groupCount;
    }
}
