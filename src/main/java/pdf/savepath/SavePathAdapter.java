/*
 * Binds save-path rows using one row layout for every view type, instead of the base adapter's
 * split between header and content layouts. Each row shows the item's title and icon and a visible
 * action label styled at 14sp. Taps on that label go to the inherited onClick, which reads the row
 * position from the label's tag and passes the matching item to the registered listener.
 */
package pdf.savepath;

import app.databinding.LoginPromptBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class SavePathAdapter extends SavePathBaseAdapter {

    /**
     * The base class keeps its own context private, so the bind and create methods here use this
     * copy to load resources and inflate layouts.
     */
    private Context context;

    public SavePathAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        SavePathItem item = items.get(position);
        // The cast holds because onCreateViewHolder below always inflates the content item layout,
        // whatever the view type.
        LoginPromptBinding loginPromptBinding = (LoginPromptBinding) DataBindingUtil.getBinding(holder.itemView);

        loginPromptBinding.tvContent.setText(item.title);
        loginPromptBinding.imgIcon.setBackground(context.getResources().getDrawable(item.iconResId));
        loginPromptBinding.tvLogin.setText(R.string.pdf_save_as_wps_cloud_grant);
        loginPromptBinding.tvLogin.setTextSize(14);
        loginPromptBinding.tvLogin.setTextColor(context.getResources().getColor(R.color.public_selected_touch_bg_color));
        loginPromptBinding.tvLogin.setVisibility(View.VISIBLE);
        // The adapter itself is the click handler; onClick reads the tag set on the next line to
        // find which item was tapped.
        loginPromptBinding.tvLogin.setOnClickListener(this);
        loginPromptBinding.tvLogin.setTag(position);
        // Flushes pending data-binding changes now, so a recycled row shows the new values right
        // away.
        holder.executePendingBindings();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored here, so header items (-1 and 4) also get the content layout and are
        // bound as ordinary rows.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.pdf_save_path_content_item,parent, false);
        return new ItemViewHolder(viewDataBinding, viewType);
    }
}
