/*
 * Feeds a RecyclerView from a JSON array, building each item from one shared layout description
 * and then filling it with that item's own JSON. When the auto-locate view reports a selection
 * change, onViewSelected copies the keys of one of two style arrays into the extras of named child
 * views and rebinds them. This way the selected and unselected looks come from JSON. Child views
 * are always located by Math.abs of the hash of a JSON "id" string.
 */
package cn.norvavio.moffice.ktangram.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoLocateAdapter extends RecyclerView.Adapter<AutoLocateAdapter.AutoLocateViewHolder> implements
        KtAutoLocateView.IKtAutoLocateView {

    private BaseCell mCell;
    private Context context;
    private JSONArray items;
    /**
     * Overwritten by every onCreateViewHolder, so it holds only the most recently created item
     * view.
     */
    private KtLinearLayout view;
    /**
     * Applied when an item becomes selected; filled from the hChildLayout argument.
     */
    private JSONArray selectLayout;
    /**
     * Applied on deselection; filled from the hChildLayoutActive argument.
     */
    private JSONArray unSelectLayout;
    private JSONObject adapterLayout;

    static class AutoLocateViewHolder extends RecyclerView.ViewHolder {
        KtLinearLayout view;

        AutoLocateViewHolder(KtLinearLayout v) {
            super(v);
            view = v;
        }
    }

    public AutoLocateAdapter(Context context, JSONArray items, JSONObject adapterLayout,
            JSONArray hChildLayout, JSONArray hChildLayoutActive, BaseCell cell) {
        this.context = context;
        this.items = items;
        this.mCell = cell;
        this.adapterLayout = adapterLayout;
        this.selectLayout = hChildLayout;
        this.unSelectLayout = hChildLayoutActive;
    }

    @Override
    public AutoLocateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder starts from the same adapterLayout; viewType is not consulted.
        view = new KtLinearLayout(context);
        view.inflateByJson(adapterLayout, mCell);
        return new AutoLocateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AutoLocateViewHolder holder, int position) {
        // The item's id is hashed to find its placeholder in the shared layout, for example id "a"
        // gives view id 97. That placeholder is then inflated with the item JSON.
        KtLinearLayout linearLayout = holder.view.findViewById(Math.abs(items.optJSONObject(position).optString("id").hashCode()));
        linearLayout.inflateByJson(items.optJSONObject(position), mCell);
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    /**
     * 获取最近创建的Item的view
     */
    @Override
    public View getItemView() {
        return view;
    }

    /**
     * 选中对应事件方法
     */
    @Override
    public void onViewSelected(boolean selected, int adapterPosition, RecyclerView.ViewHolder holder, int selectPosition) {
        try {
            // Every key of each style entry, id included, is copied into that child's cell extras,
            // overwriting existing values.
            if (selected) {
                for (int i =0 ;i< selectLayout.length();i++) {
                    KtCellView view = (KtCellView) ((AutoLocateViewHolder) holder).view.findViewById(Math.abs(selectLayout.optJSONObject(i).optString("id").hashCode()));
                    Iterator<String> it = selectLayout.optJSONObject(i).keys();
                    BaseCell mCell = view.getCell();
                    while (it.hasNext()) {
                        String key = it.next();
                        mCell.extras.put(key, selectLayout.optJSONObject(i).opt(key));
                    }
                    // Linear layouts are rebuilt through initPublicData and other cell views
                    // rebind through postBindView, so the new extras take effect.
                    if (view instanceof KtLinearLayout) {
                        SampleDataParser.initPublicData(mCell, (KtLinearLayout)view);
                    }else {
                        view.postBindView(mCell);
                    }
                }
            } else {
                for (int i = 0; i < unSelectLayout.length(); i++) {
                    KtCellView view = (KtCellView) ((AutoLocateViewHolder) holder).view.findViewById(Math.abs(unSelectLayout.optJSONObject(i).optString("id").hashCode()));
                    Iterator<String> it = unSelectLayout.optJSONObject(i).keys();
                    BaseCell mCell = view.getCell();
                    while (it.hasNext()) {
                        String key = it.next();
                        mCell.extras.put(key, unSelectLayout.optJSONObject(i).opt(key));
                    }
                    if (view instanceof KtLinearLayout) {
                        SampleDataParser.initPublicData(mCell, (KtLinearLayout)view);
                    }else {
                        view.postBindView(mCell);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
