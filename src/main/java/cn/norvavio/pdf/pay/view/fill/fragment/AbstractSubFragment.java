/*
 * Shows a vertical list of member privilege entries with an optional footer. Subclasses supply the
 * entries and decide whether the footer appears, and onViewCreated reads both once the binding
 * exists.
 */
package cn.norvavio.pdf.pay.view.fill.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.SubscribeFragmentBinding;
import cn.norvavio.pdf.pay.databinding.MemberItemBinding;
import cn.norvavio.pdf.pay.entity.model.MemberItem;
import cn.norvavio.pdf.pay.view.editor.adapter.MemberAdapter;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.util.List;

public abstract class AbstractSubFragment extends BaseFragment<SubscribeFragmentBinding> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Entries are added to the adapter's own list before the adapter is attached to the
        // RecyclerView, so the first layout already contains them.
        BaseRecyclerAdapter<MemberItem, MemberItemBinding> memberAdapter = new MemberAdapter(getContext());
        memberAdapter.getItems().addAll(getMemberItems());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(memberAdapter);
        // GONE rather than INVISIBLE, so a hidden footer takes no layout space.
        binding.footer.setVisibility(shouldShowFooter() ? View.VISIBLE : View.GONE);
    }

    public abstract boolean shouldShowFooter();

    public abstract List<MemberItem> getMemberItems();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_subscribe_fragment;
    }
}
